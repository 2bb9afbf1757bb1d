/*
 * Application subclass that publishes itself through a static instance and hands out shared
 * service objects from companion getters, each created on its first call and kept in a companion
 * field for later calls. Account helpers read and write the token through the data-store service.
 * setLocale pushes a language onto both a caller's resources and the application's own. Lifecycle
 * callbacks keep a list of live SAActivity screens. onCreate must have run before getInstance is
 * called, because the instance field is lateinit.
 */
package com.dorvevia.sapomarket

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.norsano.base.common.BaseMultiDexApplication
import java.util.Locale
import unnamed.AccountRepo
import unnamed.CacheManager
import unnamed.CacheManagerImpl
import unnamed.CartManager
import unnamed.CartService
import unnamed.DbManager
import unnamed.ServiceLocator
import unnamed.SessionManager
import unnamed.SessionManagerImpl

class SAApplication : BaseMultiDexApplication() {
    companion object {
        /**
         * Assigned only in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mInstance: SAApplication

        @JvmField
        var dataStore: AccountRepo? = null
        @JvmField
        var preferenceStore: CartService? = null
        @JvmField
        var sessionManager : SessionManager? = null
        @JvmField
        var cacheManager: CacheManager? = null
        @JvmField
        var dbManager: DbManager? = null

        /**
         * Returns the cached repository, building a ServiceLocator only when the field is still
         * null; later calls get the same object.
         */
        @JvmStatic
        fun getDataStore(): AccountRepo {
            if (dataStore == null) {
                synchronized(SAApplication::class.java) {
                    dataStore = ServiceLocator()
                }
            }
            return dataStore!!
        }

        /**
         * Same pattern as getDataStore: a CartManager is built once and then reused.
         */
        @JvmStatic
        fun getPreferenceStore(): CartService {
            if (preferenceStore == null) {
                synchronized(SAApplication::class.java) {
                    preferenceStore = CartManager()
                }
            }
            return preferenceStore!!
        }



        /**
         * Builds a CacheManagerImpl on the first call and returns the stored one afterwards.
         */
        @JvmStatic
        fun getCacheManager(): CacheManager {
            if (cacheManager == null) {
                synchronized(SAApplication::class.java) {
                    cacheManager = CacheManagerImpl()
                }
            }
            return cacheManager!!
        }

        @JvmStatic
        fun getSessionManager() : SessionManager{
            if (sessionManager == null) {
                synchronized(SAApplication::class.java) {
                    sessionManager = SessionManagerImpl()
                }
            }
            return sessionManager!!
        }

        @JvmStatic
        fun getInstance(): SAApplication {
            return mInstance
        }
    }

    /**
     * Holds tracked screens in creation order. Each is added in onActivityCreated and removed in
     * onActivityDestroyed, so the last element is the most recently created one still alive.
     */
    val activities: MutableList<SAActivity<*>> = ArrayList()

    /** The signed-in account with its token, for the cart's server calls. */
    fun getAccount(): AccountInfoDTO? = getDataStore().getAccountInfo()

    /** Keeps the given account's token; null drops it before a refresh. */
    fun saveAccount(account: AccountInfoDTO?) = getDataStore().setToken(account?.token)

    /**
     * Returns whatever the data store's refreshToken produces, which may be null.
     */
    fun refreshAccount(): AccountInfoDTO? = getDataStore().refreshToken()


    /**
     * A null code returns before anything changes. Otherwise, for example with "fr", the default
     * Locale becomes Locale("fr"), and the new configuration is applied first to the given
     * context's resources and then to the application's, so strings loaded from either follow the
     * chosen language.
     */
    fun setLocale(languageCode: String?, context: Context) {
        if (languageCode == null) return
        val locale : Locale  = Locale(languageCode)
        Locale.setDefault(locale)

        val config = Configuration()
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        resources.updateConfiguration(config, resources.displayMetrics)
    }


    override fun onCreate() {
        super.onCreate()
        mInstance = this

        // Only SAActivity subclasses are added to or removed from the list; other activities leave
        // it unchanged.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is SAActivity<*>) {
                    activities.add(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity is SAActivity<*>) {
                    activities.remove(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {

                // getOrNull with index size - 1 gives null for an empty list instead of throwing
                // on index -1.
                var currentActivity: Activity? =
                    activities.getOrNull(activities.size -1)
                if (currentActivity != null && !currentActivity.isDestroyed && currentActivity.isFinishing) {

                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }
        })
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
