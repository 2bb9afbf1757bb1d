/*
 * Subclasses fill in only the empty hooks they need. States are registered with addState or
 * setState(key, state) and switched with setState(key), initState or changeState, which all do the
 * same thing. onRefresh simply calls reloadData.
 */
package com.norsano.base.mvp.mvpcomponent;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.norsano.base.common.BaseActivity;

import unnamed.BaseState;
import unnamed.Command;
import unnamed.MvpView;
import unnamed.ParentPresenter;
import unnamed.StateContext;
import unnamed.StateManager;
import unnamed.UseCaseExecutor;

/**
 * An activity whose layout root is its view V. After the layout is set, the root becomes view,
 * mvpView and stateView, this activity becomes its presenter, and the UI hooks run. The ready step
 * that BaseActivity posts runs the data hooks. A command from the view goes to the current state
 * first, then to handleCommand, whose default is onCommand.
 */
public abstract class MVPActivity<V extends MvpView> extends BaseActivity implements ParentPresenter, StateContext
{
    public V view;
    public V mvpView;
    public MvpView stateView;
    public boolean viewReady;
    public final StateManager stateManager = new StateManager();
    public final UseCaseExecutor useCaseExecutor = new UseCaseExecutor();

    @Override
    @SuppressWarnings( "unchecked" )
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        ViewGroup content = findViewById( android.R.id.content );
        // The cast is checked against the MvpView bound, so any other root throws
        // ClassCastException. An empty content view gives null, which then fails at bindPresenter.
        view = mvpView = (V) content.getChildAt( 0 );
        stateView = view;
        // Binding comes before the hooks, so views set up inside them already hold this activity
        // as their presenter.
        view.bindPresenter( this );
        initViews();
        initView();
        bindViews();
        initStates();
        // The Bundle variant runs first, then the no-argument one. Both run on every creation,
        // including a fresh one where savedInstanceState is null.
        initData( savedInstanceState );
        initData();
    }

    public void onReady()
    {
        onPresenterReady();
        onViewReady();
        loadCategoryFromIntent();
        bindVariantFromBundle();
        loadData();
    }

    @Override
    public void dispatch( Command command )
    {
        BaseState<?, ?> state = stateManager.getCurrent();
        // A state that returns true consumes the command. When there is no current state, or it
        // returns false, the command falls through to handleCommand.
        if( state != null && state.handleCommand( command ) )
            return;
        handleCommand( command );
    }

    public void handleCommand( Command command )
    {
        onCommand( command );
    }

    public void onCommand( Command command )
    {
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    public void addState( String key, BaseState<?, ?> state )
    {
        stateManager.add( key, state );
    }

    public void setState( String key, BaseState<?, ?> state )
    {
        // Same as addState: it registers the state but does not switch to it.
        stateManager.add( key, state );
    }

    public void setState( String key )
    {
        stateManager.change( key );
    }

    public void initState( String key )
    {
        stateManager.change( key );
    }

    public void changeState( String key )
    {
        stateManager.change( key );
    }

    public void initViews()
    {
    }

    public void initView()
    {
    }

    public void bindViews()
    {
    }

    public void initStates()
    {
    }

    public void initData( @Nullable Bundle savedInstanceState )
    {
    }

    public void initData()
    {
    }

    public void onPresenterReady()
    {
    }

    public void onViewReady()
    {
    }

    public void loadCategoryFromIntent()
    {
    }

    public void bindVariantFromBundle()
    {
    }

    public void loadData()
    {
    }

    public void reloadData()
    {
    }

    public void onRefresh()
    {
        reloadData();
    }
}
