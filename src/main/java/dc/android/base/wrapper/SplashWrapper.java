package dc.android.base.wrapper;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes a launcher start that is not its task's root, so the running task is kept.
 */
public class SplashWrapper {

    private final Activity activity;

    public SplashWrapper(Activity activity) {
        this.activity = activity;
    }

    public void checkKeep() {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && null != intent && Intent.ACTION_MAIN.equals(intent.getAction())
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            activity.finish();
        }
    }
}
