/*
 * Lets one activity class run either on its own or inside a host Activity handed in through
 * attach. When a host is set, content, window, resource, intent, navigation and finish calls are
 * forwarded to the host, and the lifecycle callbacks skip the framework super calls. onCreate
 * builds the orientation, splash, immersive-bar and input-hiding wrappers against whichever
 * Activity getActivity() returns, then calls initOnCreate. attach must therefore come before
 * onCreate, and onCreate before initLayout, setLayout or any touch dispatch, since those use the
 * wrappers.
 */
package dc.android.libs.parasitic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import dc.android.base.wrapper.HideInputWrapper;
import dc.android.base.wrapper.ImmersiveBarWrapper;
import dc.android.base.wrapper.OrientationWrapper;
import dc.android.base.wrapper.SplashWrapper;
import dc.android.bridge.activity.BaseStructWrapperActivity;
import dc.android.common.activity.BaseActivity;
import dc.android.libs.plugin.IActivityPlugin;
import dc.common.Logger;

public class BridgePluginActivity
    extends BaseStructWrapperActivity
    implements IActivityPlugin {

    /**
     * Host Activity that calls are forwarded to; null means standalone mode, which is what
     * isStandard tests.
     */
    protected Activity activity;

    /**
     * Switches the instance to hosted mode; call it before onCreate so the wrappers are built on
     * the host rather than on this instance.
     */
    public void attach(Activity activity) {
        Logger.w(getClass().getSimpleName(), activity, activity instanceof BaseActivity);
        this.activity = activity;
    }

    protected OrientationWrapper orientationWrapper;

    protected ImmersiveBarWrapper barWrapper;

    protected HideInputWrapper hideInputWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a standalone instance runs the framework onCreate; a hosted one still builds its
        // wrappers and runs initOnCreate against the host.
        if (isStandard()) {
            super.onCreate(savedInstanceState);
        }
        // Runs in both modes and, per the Android rule for window features, must happen before any
        // content is set, which is why it precedes initOnCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        orientationWrapper = new OrientationWrapper(getActivity());

        SplashWrapper splashWrapper = new SplashWrapper(getActivity());

        splashWrapper.checkKeep();

        barWrapper = new ImmersiveBarWrapper(getActivity());
        hideInputWrapper = new HideInputWrapper(getActivity());

        Logger.w(getClass().getSimpleName(), activity, orientationWrapper, barWrapper,
            hideInputWrapper, savedInstanceState, isStandard(), splashWrapper);
        // Called last so every wrapper field is already assigned when subclass setup code runs.
        initOnCreate();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // orientationWrapper is only created in onCreate, so initLayout must not run before it.
        orientationWrapper.onCreate();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Standalone instances use their own window; hosted ones put the layout into the host's
        // window.
        if (isStandard()) {
            super.setContentView(layoutResID);
        } else {
            activity.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (isStandard()) {
            super.setContentView(view);
        } else {
            activity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isStandard()) {
            super.setContentView(view, params);
        } else {
            activity.setContentView(view, params);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (isStandard()) {
            return super.getLayoutInflater();
        }
        return activity.getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        if (isStandard()) {
            return super.getWindow();
        }
        return activity.getWindow();
    }

    @Override
    public View findViewById(int id) {
        if (isStandard()) {
            return super.findViewById(id);
        }
        return activity.findViewById(id);
    }

    @Override
    public ClassLoader getClassLoader() {
        // In hosted mode the class loader, resources, assets and theme all come from the host, so
        // resource IDs and styles are resolved against the host's Resources.
        if (isStandard()) {
            return super.getClassLoader();
        }
        return activity.getClassLoader();
    }

    @Override
    public WindowManager getWindowManager() {
        if (isStandard()) {
            return super.getWindowManager();
        }
        return activity.getWindowManager();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (isStandard()) {
            return super.getApplicationInfo();
        }
        return activity.getApplicationInfo();
    }

    @Override
    public Resources.Theme getTheme() {
        if (isStandard()) {
            return super.getTheme();
        }
        return activity.getTheme();
    }

    @Override
    public AssetManager getAssets() {
        if (isStandard()) {
            return super.getAssets();
        }
        return activity.getAssets();
    }

    @Override
    public Resources getResources() {
        return isStandard() ? super.getResources() : activity.getResources();
    }

    @Override
    public Intent getIntent() {
        return isStandard() ? super.getIntent() : activity.getIntent();
    }

    @Override
    public void finish() {
        if (isStandard()) {
            super.finish();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        // In hosted mode this and the following lifecycle callbacks do nothing, so a subclass
        // override calling super gets no framework behaviour there.
        if (isStandard()) {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        if (isStandard()) {
            super.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (isStandard()) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (isStandard()) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (isStandard()) {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRestart() {
        if (isStandard()) {
            super.onRestart();
        }
    }

    @Override
    public void onPause() {
        if (isStandard()) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (isStandard()) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (isStandard()) {
            super.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (isStandard()) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch, in either mode, goes to hideInputWrapper and its result is returned as is;
        // this depends on onCreate having assigned the wrapper.
        return hideInputWrapper.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isStandard()) {
            return super.onTouchEvent(event);
        }
        // A hosted instance reports the event as not consumed.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isStandard()) {
            super.onBackPressed();
        } else {
            // Back presses in hosted mode act on the host, so its own back handling decides what
            // happens.
            activity.onBackPressed();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (isStandard()) {
            super.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * layoutRes 为 -1 时使用空 View
     *
     * @param isDark 当前状态栏颜色是否为深色
     */
    protected void setLayout(boolean isShowStatus, @LayoutRes int layoutRes, boolean isDark, @ColorInt int colorStatusBar) {
        View content;
        // The value -1 selects an empty View built on getActivity(). Any other ID is inflated with
        // a null parent, so the root's layout_ attributes are not applied at inflation time.
        if (-1 == layoutRes) {
            content = new View(getActivity());
        } else {
            content = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        }
        setLayout(isShowStatus, content, isDark, colorStatusBar);
    }

    /**
     * @param isDark 当前状态栏颜色是否为深色
     */
    protected void setLayout(boolean isShowStatus, @NonNull View content, boolean isDark, @ColorInt int colorStatusBar) {
        // Uses barWrapper from onCreate, so this overload may only run after onCreate. The
        // show-status flag is set before barWrapper.onCreate, and the status bar is styled only
        // after the content is attached.
        barWrapper.setShowStatus(isShowStatus);
        barWrapper.onCreate();
        barWrapper.setContentView(content);
        barWrapper.setImmersiveStatusBar(isDark, colorStatusBar);
    }

    protected boolean isStandard() {
        // Standalone exactly when no host is attached; passing null to attach also yields
        // standalone mode.
        return null == activity;
    }

    protected Activity getActivity() {
        if (isStandard()) {
            // Yields this when standalone, otherwise the host; onCreate and setLayout use it as
            // the Activity or context for the wrappers and for inflation.
            return this;
        }
        return activity;
    }
}
