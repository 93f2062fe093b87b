package com.alverex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.chromium.support_lib_boundary.util.Features;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    static LauncherActivity launch(String link) {
        var intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    static String loaded(LauncherActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void startsOnTheStorePageOrTheIntentsStoreLink() {
        var activity = launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("https://shop.example/", loaded(activity));
        assertTrue(SupportLibReflectionUtil.listeners.get(activity.webView).containsKey("AlveRexNative"));
        assertEquals(activity.nativeHostScript, SupportLibReflectionUtil.documentStartScripts.get(activity.webView).get(0));
        assertEquals("https://shop.example/p/1", loaded(launch("https://shop.example/p/1")));
        assertEquals("https://shop.example/", loaded(launch("https://shop.example.evil.test/p/1")));
    }

    @Test
    public void setupFailsIntoTheErrorDialogWithoutTheMessageListener() {
        SupportLibReflectionUtil.features.remove(Features.WEB_MESSAGE_LISTENER);
        try {
            var activity = launch(null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.error_broken), shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        } finally {
            SupportLibReflectionUtil.features.add(Features.WEB_MESSAGE_LISTENER);
        }
    }
}
