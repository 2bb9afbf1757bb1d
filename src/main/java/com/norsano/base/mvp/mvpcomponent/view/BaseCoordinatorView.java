/*
 * A CoordinatorLayout root for a presenter-driven screen. commandListener, commandDispatcher and
 * commands all refer to the same CommandRelay.
 */
package com.norsano.base.mvp.mvpcomponent.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.CommandRelay;
import unnamed.MvpView;
import unnamed.ParentPresenter;

/** A screen's root view on CoordinatorLayout. */
public class BaseCoordinatorView extends androidx.coordinatorlayout.widget.CoordinatorLayout implements MvpView
{
    public ParentPresenter presenter;
    public final CommandRelay commandListener = new CommandRelay();
    public final CommandRelay commandDispatcher = commandListener;
    public final CommandRelay commands = commandListener;

    public BaseCoordinatorView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void bindPresenter( ParentPresenter presenter )
    {
        // Rebinding replaces both the presenter and the relay's target. onPresenterBound is called
        // only after both are assigned.
        this.presenter = presenter;
        commandListener.target = presenter;
        onPresenterBound();
    }
}
