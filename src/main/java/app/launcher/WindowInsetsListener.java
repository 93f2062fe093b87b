/*
 * Turns the system window insets into padding on the view it is attached to, then returns the
 * insets as consumed, so that view's children find no insets left to apply again.
 */
package app.launcher;

import android.view.View;
import android.view.WindowInsets;

/**
 * Pads the root layout by the system bars so the WebView is not drawn under them.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets.consumeSystemWindowInsets();
    }
}
