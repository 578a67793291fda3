package dc.android.bridge.activity;

import dc.android.common.activity.BaseActivity;

/**
 * Splits creation into steps; subclasses fill initLayout().
 */
public class BaseStructWrapperActivity extends BaseActivity {

    protected void initOnCreate() {
        initLayout();
    }

    protected void initLayout() {
    }
}
