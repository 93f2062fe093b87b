/*
 * Gates two page requests on activity.isPageAllowed(): camera access for the shop origin, and file
 * choosing. Each keeps at most one pending item in shared activity fields,
 * pendingPermissionRequest and fileChooserCallback. Camera permission is requested with codes 10
 * and 13, and the document picker starts with code 11.
 */
package app.launcher;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alverex.app.LauncherActivity;

import java.util.Arrays;

public final class LauncherChromeClient extends WebChromeClient {
    public final LauncherActivity activity;

    public LauncherChromeClient(LauncherActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        if (!activity.isPageAllowed() || !"https://shop.example".equals(permissionRequest.getOrigin().toString().replaceFirst("/$", "")) || !Arrays.asList(permissionRequest.getResources()).contains("android.webkit.resource.VIDEO_CAPTURE")) {
            permissionRequest.deny();
            return;
        }
        // Denying the earlier request first keeps at most one pending, so a replaced request is
        // not left unanswered.
        activity.denyPendingPermission();
        activity.pendingPermissionRequest = permissionRequest;
        // Without the permission the runtime prompt uses request code 10.
        if (activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            activity.grantPendingPermission();
        } else {
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 10);
        }
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        // Clears only if the cancelled request is the one still pending; a newer request stays.
        if (activity.pendingPermissionRequest == permissionRequest) {
            activity.pendingPermissionRequest = null;
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        if (!activity.isPageAllowed()) {
            // Answering null and returning true ends the chooser without opening anything.
            valueCallback.onReceiveValue(null);
            return true;
        }
        ValueCallback previousCallback = activity.fileChooserCallback;
        // An earlier chooser still open is answered with null, so its page is not left waiting.
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = valueCallback;
        // Capture plus any image/ accept type, e.g. image/jpeg, goes to the camera instead of the
        // picker.
        if (fileChooserParams.isCaptureEnabled() && Arrays.stream(fileChooserParams.getAcceptTypes()).anyMatch(new MimeTypePredicate(1))) {
            if (activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                activity.launchCamera();
            } else {
                activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 13);
            }
        } else {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*");
            // Keeps only entries containing a slash: [".pdf", "image/png"] becomes ["image/png"];
            // with none left, no MIME filter is added and any file can be picked.
            String[] mimeTypes = (String[]) Arrays.stream(fileChooserParams.getAcceptTypes()).filter(new MimeTypePredicate(2)).toArray(new StringArrayFactory());
            if (mimeTypes.length > 0) {
                intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
            }
            // MODE_OPEN_MULTIPLE allows picking several files.
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
            try {
                activity.startActivityForResult(intent, 11);
            } catch (RuntimeException e) {
                // A picker that cannot start, e.g. when no app handles OPEN_DOCUMENT, ends the
                // chooser with a null result.
                activity.completeFileChooser(null);
            }
        }
        return true;
    }
}
