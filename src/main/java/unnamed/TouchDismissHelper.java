/*
 * Decides for each touch event whether to hide the soft keyboard. It does so only when a text
 * field holds focus and the touch lands outside that field's visible rectangle on screen. Only a
 * BaseActivity host is asked to hide the keyboard.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.norsano.base.common.BaseActivity;

/** Hides the soft keyboard when a tap lands outside the focused text field. */
public class TouchDismissHelper
{
    public enum Mode
    {
        NONE, DISMISS, DISMISS_AND_PERFORM_CLICK
    }

    private final Activity activity;
    public Mode mode = DialogDismissMode.config.dismissAction;
    public float downX;
    public float downY;
    public boolean moved;
    public float touchSlop;
    public boolean dismissOnMove;

    public TouchDismissHelper( Activity activity )
    {
        this.activity = activity;
        touchSlop = ViewConfiguration.get( activity ).getScaledTouchSlop();
    }

    /** True when the keyboard was dismissed for this event. */
    public boolean handleTouch( MotionEvent event )
    {
        View focused = activity.getCurrentFocus();
        if( !( focused instanceof EditText ) )
            return false;
        Rect bounds = new Rect();
        focused.getGlobalVisibleRect( bounds );
        // getRawX and getRawY are screen coordinates, the same frame as getGlobalVisibleRect, so
        // the two compare directly. A touch inside the field keeps the keyboard open.
        if( bounds.contains( (int) event.getRawX(), (int) event.getRawY() ) )
            return false;
        if( activity instanceof BaseActivity )
            ( (BaseActivity) activity ).hideKeyBoard();
        // Reached after a touch outside the field, and returns true whether or not the host was a
        // BaseActivity.
        return true;
    }
}
