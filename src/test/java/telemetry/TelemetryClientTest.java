/*
 * Tests the telemetry client against the TelemetryService Binder stub, which records each Bundle
 * sent to it, and checks ConnectionTracker's bind rules and TagLogger's prefix and tag-length
 * check. Binding and delivery run on the main looper, so results complete only after it has been
 * idled.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import apiclient.ApiSettings;

import connection.ConnectionTracker;

import host.TelemetryService;

import logging.TagLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telemetry.client.TelemetryClient;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    final Application application = RuntimeEnvironment.getApplication();

    /**
     * A request whose data Bundle holds only an event name, which the service reads back.
     */
    static TelemetryRequest report(String event) {
        var data = new Bundle();
        data.putString("event", event);
        return new TelemetryRequest(data);
    }

    TelemetryClient client() {
        // A fresh client for each call, built for the client's own API with default options and
        // settings.
        return new TelemetryClient(application, TelemetryClient.API, new ClientOptions(), new ApiSettings());
    }

    @Test
    public void requestsReachTheServiceInOrderAndComplete() {
        var service = new TelemetryService().register(application);
        var client = client();
        var first = client.sendRequest(report("start"));
        var second = client.sendRequest(report("stop"));
        // Nothing completes before the main looper runs the bind and the sends.
        assertFalse(first.isComplete());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, service.received.size());
        assertEquals("start", service.received.get(0).getString("event"));
        assertEquals("stop", service.received.get(1).getString("event"));
        assertTrue(first.isComplete() && second.isComplete());
        assertNull(first.getException());
        assertNull(second.getException());
    }

    @Test
    public void withNoServiceTheResultFails() {
        // No service is registered for the bind, so the request completes with
        // IllegalStateException.
        var result = client().sendRequest(report("start"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isComplete());
        assertTrue(result.getException() instanceof IllegalStateException);
    }

    @Test
    public void trackerRefusesAStoppedPackageAndUnbindsQuietly() {
        var tracker = new ConnectionTracker();
        var connection = new ServiceConnectionListener(null);
        var intent = new Intent("start").setComponent(new ComponentName("com.example.stopped", "Service"));
        var info = new PackageInfo();
        info.packageName = "com.example.stopped";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(application.getPackageManager()).installPackage(info);
        // With FLAG_STOPPED set on the target package the tracker refuses to bind; once the flag
        // is cleared and the package reinstalled, the same bind succeeds.
        assertFalse(tracker.bindService(application, "test", intent, connection, null));
        info.applicationInfo.flags = 0;
        shadowOf(application.getPackageManager()).installPackage(info);
        assertTrue(tracker.bindService(application, "test", intent, connection, task -> { }));
        // Unbinding now throws IllegalArgumentException, as it does for a connection that was
        // never bound; the tracker has to swallow it, or the test fails.
        shadowOf(application).setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.unbindService(application, new ServiceConnectionListener(null));
    }

    @Test
    public void loggerPrefixesExtrasAndRefusesLongTags() {
        // Extras are joined with commas inside brackets, followed by a space; no extras give an
        // empty prefix, and a tag of 24 characters is refused.
        assertEquals("[a,b] ", new TagLogger("T", "a", "b").prefix);
        assertEquals("", new TagLogger("T").prefix);
        assertThrows(IllegalArgumentException.class, () -> new TagLogger("x".repeat(24)));
    }
}
