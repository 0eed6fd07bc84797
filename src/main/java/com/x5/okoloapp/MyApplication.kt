/*
 * Sets up the app's shared services when the process creates the Application: onCreate builds the
 * dependency graph first, then starts AppsFlyer, AppMetrica and the Facebook SDK, registers
 * activity callbacks, and turns on WebView debugging only when isMainProcess returns true. The
 * companion holds state for the whole process: this instance, the component built here, and the
 * list of open activity class names that the lifecycle callbacks keep up to date. initAppComponent
 * must run before anything reads appComponent, because reading a lateinit property before it is
 * set throws.
 */
package com.x5.okoloapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.webkit.WebView
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.x5.okoloapp.di.components.AppComponent
import com.x5.okoloapp.di.components.DaggerAppComponent
import com.x5.okoloapp.di.modules.AppModel
import com.x5.okoloapp.options.extensions.isMainProcess
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MyApplication : Application() {

    init {
        // Set in the constructor so applicationContext() can reach this object; if it is called
        // while instance is still null, the !! throws a NullPointerException.
        instance = this
    }

    companion object {
        private var instance: MyApplication? = null

        /**
         * Assigned once, in initAppComponent; the private setter keeps every other class from
         * replacing it.
         */
        lateinit var appComponent: AppComponent
            private set

        /**
         * Список запущенных активити на данный момент
         * (Особенность: в этом списке все активити с мультитоном независимо от кол-ва их запущенного на экране)
         */
        val runningActivities = arrayListOf<String>()

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        init()
    }

    private fun init() {
        initAppComponent()
        initAppsFlyer()
        initAppMetrica()
        // On a phone the Facebook SDK starts from its own content provider; here it is started with the others
        FacebookSdk.sdkInitialize(applicationContext)
        addRegistrationLifecycleActivities()

        // Only the WebView step is gated; all setup above runs in every process that creates this
        // Application.
        isMainProcess(this).also {
            if (it) {
                setDebuggingWebView()
            }
        }
    }

    private fun initAppComponent() {
        appComponent = DaggerAppComponent.builder()
            .appModel(AppModel(applicationContext))
            .build()
    }

    private fun initAppsFlyer() {
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {

            }

            override fun onConversionDataFail(error: String?) {

            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {

            }

            override fun onAttributionFailure(error: String?) {

            }
        }

        // init must come before start; the key is read from a string resource.
        AppsFlyerLib.getInstance()
            .init(
                getString(R.string.appsFlyerKEY),
                conversionDataListener,
                applicationContext
            )

        AppsFlyerLib.getInstance().start(this)
    }

    private fun initAppMetrica() {
        val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.metricaApiKey)).build()
        YandexMetrica.activate(applicationContext, config)

        // Called after activate, which has already configured the reporter with the API key from
        // resources.
        YandexMetrica.enableActivityAutoTracking(this)
    }

    private fun addRegistrationLifecycleActivities() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {

            // Each class name is stored once, so two live instances of one activity give a single
            // entry, and destroying either of them removes it even while the other is still open.
            override fun onActivityCreated(act: Activity, savedInstanceState: Bundle?) {
                if (!runningActivities.contains(act.localClassName))
                    runningActivities.add(act.localClassName)
            }

            override fun onActivityDestroyed(act: Activity) {
                if (runningActivities.contains(act.localClassName))
                    runningActivities.remove(act.localClassName)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}
        })
    }

    /**
     * Masking flags with FLAG_DEBUGGABLE gives non-zero only for a debuggable build, so release
     * builds leave WebView debugging off.
     */
    private fun setDebuggingWebView() {
        // Разрешить отладку для дебаг версии
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        ) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }
}
