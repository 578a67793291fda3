/*
 * Fixes the wrapped Activity's requested orientation to portrait when onCreate() is called on this
 * wrapper.
 */
package dc.android.base.wrapper;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Locks the Activity to portrait.
 */
public class OrientationWrapper {

    private final Activity activity;

    public OrientationWrapper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
