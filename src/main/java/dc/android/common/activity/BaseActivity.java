package dc.android.common.activity;

import android.app.Activity;

/**
 * The project's base Activity.
 */
public class BaseActivity extends Activity {
}
