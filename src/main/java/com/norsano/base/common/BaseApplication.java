/*
 * Application that tracks whether any activity is in the foreground: on create it registers a
 * ForegroundTracker for activity lifecycle events and the shared AppComponentCallbacks instance.
 */
package com.norsano.base.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.AppComponentCallbacks;

public class BaseApplication extends Application
{
    public boolean inForeground;

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerActivityLifecycleCallbacks( new ForegroundTracker() );
        registerComponentCallbacks( AppComponentCallbacks.getInstance() );
    }

    /**
     * Counters only grow; inForeground turns true on any resume and, on each stop, stays true only
     * while more starts than stops have been seen. Example: A and B start (2), A stops (1): 2 > 1,
     * still foreground.
     */
    public class ForegroundTracker implements ActivityLifecycleCallbacks
    {
        public int startedCount;

        public int stoppedCount;

        @Override
        public void onActivityResumed( Activity activity )
        {
            inForeground = true;
        }

        @Override
        public void onActivityPaused( Activity activity )
        {

        }

        @Override
        public void onActivityStarted( Activity activity )
        {
            startedCount++;
        }

        @Override
        public void onActivityStopped( Activity activity )
        {
            stoppedCount++;
            inForeground = startedCount > stoppedCount;
        }

        @Override
        public void onActivitySaveInstanceState( Activity activity, Bundle outState )
        {

        }

        @Override
        public void onActivityDestroyed( Activity activity )
        {

        }

        @Override
        public void onActivityCreated( Activity activity, Bundle savedInstanceState )
        {

        }

    }
}
