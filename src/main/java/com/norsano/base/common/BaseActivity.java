/*
 * Abstract base for the app's activities: on create it inflates the layout named by ViewUtils,
 * fills each View-typed field declared on the concrete subclass, and builds the touch helper. It
 * then posts a ready callback to the main thread and registers itself in ActivityStack, which
 * onDestroy undoes. dispatchTouchEvent feeds the touch helper before normal dispatch, and the
 * keyboard methods share the keyboardVisible flag.
 */
package com.norsano.base.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norsano.base.mvp.mvpcomponent.MVPActivity;

import java.lang.reflect.Field;

import unnamed.ActivityStack;
import unnamed.TouchDismissHelper;
import unnamed.ViewEvent;
import unnamed.ViewEventListener;
import unnamed.ViewFinder;
import unnamed.ViewUtils;

public abstract class BaseActivity extends AppCompatActivity implements ViewEventListener
{
    /**
     * Created by initTouchHelper during onCreate; dispatchTouchEvent reads its mode, down
     * position, slop and moved flag on every event.
     */
    public TouchDismissHelper touchHelper;
    /**
     * Bound to the main looper in the constructor, so posted work runs on the UI thread; onDestroy
     * clears its pending messages.
     */
    public Handler mainHandler;
    /**
     * Tracks only what showKeyBoard and hideKeyBoard did, not the keyboard's real state; while
     * true, showKeyBoard does nothing.
     */
    public boolean keyboardVisible;

    public BaseActivity()
    {
        mainHandler = new Handler( Looper.getMainLooper() );
    }

    /**
     * Skips normal dispatch only for an UP that ends a tap which handleTouch reports as handled;
     * in DISMISS_AND_PERFORM_CLICK mode that UP still reaches the views so the click fires.
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent event )
    {
        boolean handled = false;
        if( touchHelper.mode != TouchDismissHelper.Mode.NONE )
        {
            int action = event.getAction();
            switch( action )
            {
                case MotionEvent.ACTION_DOWN:
                    touchHelper.downX = event.getX();
                    touchHelper.downY = event.getY();
                    touchHelper.moved = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if( !touchHelper.moved && touchHelper.handleTouch( event ) && touchHelper.mode != TouchDismissHelper.Mode.DISMISS_AND_PERFORM_CLICK )
                        handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                {
                    // A move beyond the touch slop no longer counts as a tap
                    float dx = Math.abs( event.getX() - touchHelper.downX );
                    float dy = Math.abs( event.getY() - touchHelper.downY );
                    // Example: slop 8, down at (100,100), move to (105,110) gives dy 10, so the
                    // gesture is marked moved; with dismissOnMove set, handleTouch also runs on
                    // each move beyond slop.
                    if( dx > touchHelper.touchSlop || dy > touchHelper.touchSlop )
                    {
                        touchHelper.moved = true;
                        if( touchHelper.dismissOnMove )
                            touchHelper.handleTouch( event );
                    }
                    break;
                }
            }
        }
        return handled || super.dispatchTouchEvent( event );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Runs before setContentView so subclasses can act before the layout exists.
        onPreCreate( savedInstanceState );
        setContentView( ViewUtils.getContentLayout( this ) );
        // getDeclaredFields sees only the concrete subclass's own fields; injection must follow
        // setContentView so the views can be found.
        Field fields[] = getClass().getDeclaredFields();
        ViewFinder.ActivitySource viewSource = new ViewFinder.ActivitySource( this );
        for( Field field : fields )
        {
            if( View.class.isAssignableFrom( field.getType() ) )
                ViewUtils.injectView( field, this, viewSource );
        }
        try
        {
            initTouchHelper();
            ViewGroup content = (ViewGroup) getWindow().getDecorView().findViewById( android.R.id.content );
            View mainView = content.getChildAt( 0 );
            mainView.setFocusable( true );
            mainView.setFocusableInTouchMode( true );
            // Posting defers the ready steps until onCreate returns; the cast assumes the subclass
            // is an MVPActivity, otherwise the exception is printed and the steps are skipped.
            mainHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ((MVPActivity) BaseActivity.this).stateView.setStatus( 4 );
                        ((MVPActivity) BaseActivity.this).viewReady = true;
                        ((MVPActivity) BaseActivity.this).onReady();
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
            } );
            ActivityStack.getInstance().activities.add( this );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public void onPreCreate( @Nullable Bundle savedInstanceState )
    {

    }

    public boolean isTouchHelperEnabled()
    {
        return true;
    }

    public void initTouchHelper()
    {
        touchHelper = new TouchDismissHelper( this );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops a still-pending ready callback so it cannot run on a destroyed activity.
        mainHandler.removeCallbacksAndMessages( null );
        ActivityStack.getInstance().activities.remove( this );
    }

    public void hideKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
        if( imm != null )
        {
            View view = getCurrentFocus();
            // With nothing focused, the decor view's application window token is used so the
            // keyboard can still be hidden.
            IBinder windowToken = null == view ? getWindow().getDecorView().getApplicationWindowToken() :
                    view.getWindowToken();
            if( view != null )
                view.clearFocus();
            imm.hideSoftInputFromWindow( windowToken, InputMethodManager.HIDE_NOT_ALWAYS );
            keyboardVisible = false;
        }
    }

    public void showKeyBoard( View v )
    {
        if( keyboardVisible )
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
        if( imm != null )
        {
            imm.showSoftInput( v, 0 );
            keyboardVisible = true;
        }
    }

    @Override
    public void onViewEvent( ViewEvent event )
    {

    }
}
