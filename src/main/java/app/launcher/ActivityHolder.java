/*
 * Holds one LauncherActivity reference in a final field.
 */
package app.launcher;

import com.alverex.app.LauncherActivity;

public final class ActivityHolder {
    public final LauncherActivity activity;

    public ActivityHolder(LauncherActivity activity) {
        this.activity = activity;
    }
}
