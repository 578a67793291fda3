/*
 * Hides the soft keyboard when a touch goes down outside the focused EditText, then hands the
 * event to the window and, if the window does not consume it, to the Activity's onTouchEvent. Only
 * the Activity is held, and it is read again on every call.
 */
package dc.android.base.wrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard on a press outside the focused text field, then dispatches the touch
 * as Activity does.
 */
public class HideInputWrapper {

    private final Activity activity;

    public HideInputWrapper(Activity activity) {
        this.activity = activity;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = activity.getWindow().getCurrentFocus();
        // Only the initial press counts, not moves or releases; no focus (null fails instanceof)
        // or a non-EditText focus skips hiding.
        if (MotionEvent.ACTION_DOWN == ev.getAction() && focus instanceof EditText) {
            int[] at = new int[2];
            focus.getLocationOnScreen(at);
            // Screen coordinates match getRawX/getRawY: a field at (10, 100) sized 200x50 gives
            // 10..210 by 100..150, so a press at y 400 is outside.
            Rect rect = new Rect(at[0], at[1], at[0] + focus.getWidth(), at[1] + focus.getHeight());
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // Never activity.dispatchTouchEvent: it comes back here.
        return activity.getWindow().superDispatchTouchEvent(ev) || activity.onTouchEvent(ev);
    }
}
