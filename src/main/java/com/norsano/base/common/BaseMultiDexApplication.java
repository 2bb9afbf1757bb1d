/*
 * Same foreground tracking as BaseApplication, on a MultiDexApplication: onCreate registers a
 * MultiDexForegroundTracker for activity lifecycle events and the shared AppComponentCallbacks
 * instance.
 */
package com.norsano.base.common;

import android.app.Activity;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import unnamed.AppComponentCallbacks;

public class BaseMultiDexApplication extends MultiDexApplication
{
    public boolean inForeground;

    @Override
    public void onCreate()
    {
        super.onCreate();
        registerActivityLifecycleCallbacks( new MultiDexForegroundTracker() );
        registerComponentCallbacks( AppComponentCallbacks.getInstance() );
    }

    public class MultiDexForegroundTracker implements ActivityLifecycleCallbacks
    {
        public int startedCount;

        public int stoppedCount;

        /**
         * A resume marks the app foreground at once, without comparing the counters.
         */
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

        /**
         * Pausing alone never clears inForeground; it drops to false only when stops catch up with
         * starts, e.g. one activity started then stopped gives 1 > 1, false.
         */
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
