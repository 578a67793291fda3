/*
 * Robolectric tests of BridgePluginActivity started directly and driven as a plugin by a Host that
 * calls attach and then forwards onCreate and onStart. Small subclasses each pick a setLayout
 * configuration in initLayout. The tests check the resulting window: no title, portrait lock,
 * content, status-bar colour and flags, keyboard hiding on outside presses, finishing on a
 * launcher relaunch that is not task root, and the warning attach logs.
 */
package dc.android.libs.parasitic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BridgePluginActivityTest {

    public static class Shown extends BridgePluginActivity {
        @Override
        protected void initLayout() {
            super.initLayout();
            // With false as third argument and white, assertShown expects the light-status-bar bit
            // set, meaning dark icons on the white bar.
            setLayout(true, android.R.layout.simple_list_item_1, false, Color.WHITE);
        }
    }

    public static class Hidden extends BridgePluginActivity {
        @Override
        protected void initLayout() {
            super.initLayout();
            // A layout of -1 leaves a plain View as the content's first child, which
            // emptyLayoutWithStatusBarHidden checks by exact class.
            setLayout(false, -1, true, Color.BLACK);
        }
    }

    public static class Typing extends BridgePluginActivity {
        EditText edit;

        @Override
        protected void initLayout() {
            super.initLayout();
            LinearLayout box = new LinearLayout(this);
            edit = new EditText(this);
            box.addView(edit);
            // Passes a View instead of a resource id; the EditText sits at the top of the box, so
            // the test's press at y 400 lands outside it.
            setLayout(true, box, false, Color.WHITE);
        }
    }

    public static class Host extends Activity {
        /**
         * Built with new rather than by the framework, so it only works once Host calls attach
         * before onCreate, the order IActivityPlugin requires.
         */
        final Shown plugin = new Shown();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            plugin.attach(this);
            plugin.onCreate(savedInstanceState);
        }

        @Override
        protected void onStart() {
            super.onStart();
            plugin.onStart();
        }
    }

    private static void assertShown(Activity activity) {
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNotNull(activity.findViewById(android.R.id.text1));
        assertEquals(Color.WHITE, window.getStatusBarColor());
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        // Masking isolates the light-status-bar bit so other appearance bits cannot fail the
        // check.
        assertEquals(light, window.getInsetsController().getSystemBarsAppearance() & light);
    }

    @Test
    public void standardModeShowsLayoutUnderColouredStatusBar() {
        ActivityController<Shown> controller = Robolectric.buildActivity(Shown.class).setup();
        assertShown(controller.get());
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyLayoutWithStatusBarHidden() {
        Hidden activity = Robolectric.buildActivity(Hidden.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(View.class, content.getChildAt(0).getClass());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void pluginModeActsOnHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Shown plugin = host.plugin;
        assertShown(host);
        // Lookups through the plugin resolve to the host's views, window and resources, proving
        // plugin mode acts on the host.
        assertSame(host.findViewById(android.R.id.text1), plugin.findViewById(android.R.id.text1));
        assertSame(host.getWindow(), plugin.getWindow());
        assertSame(host.getResources(), plugin.getResources());
        plugin.onPause();
        plugin.onDestroy();
        // After pause and destroy the plugin still answers touches; a down at (1, 1) that nothing
        // consumes returns false.
        assertFalse(plugin.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        Intent next = new Intent("next");
        plugin.startActivity(next);
        // startActivity and finish on the plugin are seen on the host.
        assertSame(next, shadowOf(host).getNextStartedActivity());
        plugin.finish();
        assertTrue(host.isFinishing());
    }

    @Test
    public void pressOutsideFocusedFieldHidesKeyboard() {
        Typing activity = Robolectric.buildActivity(Typing.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.edit.requestFocus();
        imm.showSoftInput(activity.edit, 0);
        int[] at = new int[2];
        activity.edit.getLocationOnScreen(at);
        // One pixel inside the field's top-left corner lies in its rectangle, so the keyboard
        // stays visible.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Same x but y 400 falls below the field, so the press hides the keyboard.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, 400, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private static boolean finishesAtStart(Intent intent, boolean isTaskRoot) {
        ActivityController<Shown> controller = Robolectric.buildActivity(Shown.class, intent);
        // The task-root flag must be set before create(), since the check runs during creation.
        shadowOf(controller.get()).setIsTaskRoot(isTaskRoot);
        return controller.create().get().isFinishing();
    }

    @Test
    public void launcherRelaunchFinishesOnlyWhenNotTaskRoot() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertTrue(finishesAtStart(launcher, false));
        assertFalse(finishesAtStart(launcher, true));
        // A non-launcher intent is kept even when the activity is not task root.
        assertFalse(finishesAtStart(new Intent(Intent.ACTION_VIEW), false));
    }

    @Test
    public void attachLogsWarning() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            // The expected line starts with W/ and the simple class name, the format Logger.w
            // prints; stderr is restored in finally so a failure cannot leave it redirected.
            new Shown().attach(null);
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().startsWith("W/Shown: "));
    }
}
