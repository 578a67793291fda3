/*
 * Applies status-bar settings to an Activity's window: the show flag set before onCreate chooses
 * between drawing the bar background and fullscreen, setContentView makes the view fit system
 * windows, and setImmersiveStatusBar sets colour and icon shade.
 */
package dc.android.base.wrapper;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * Shows or hides the status bar, colours it, and sets the Activity's content below it.
 */
public class ImmersiveBarWrapper {

    private final Activity activity;

    private boolean isShowStatus = true;

    public ImmersiveBarWrapper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes effect only if called before onCreate(), which reads the flag once; the default shows
     * the bar.
     */
    public void setShowStatus(boolean isShowStatus) {
        this.isShowStatus = isShowStatus;
    }

    public void onCreate() {
        Window window = activity.getWindow();
        if (isShowStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setContentView(View view) {
        view.setFitsSystemWindows(true);
        activity.setContentView(view);
    }

    /**
     * @param isDark whether color is dark, which takes light icons
     */
    public void setImmersiveStatusBar(boolean isDark, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Masked to the light-bar bit, so other appearance bits stay; dark colour clears it, light
        // colour sets it.
        window.getInsetsController().setSystemBarsAppearance(isDark ? 0 : light, light);
    }
}
