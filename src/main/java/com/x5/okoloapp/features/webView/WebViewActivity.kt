/*
 * Hosts the app's main web page in a WebView and connects it to native features: onboarding
 * stories, an external auth screen, Google Pay, geolocation permission, phone, email and scheme
 * intents, and full-screen mode. onCreate sets up the payments and location clients, configures
 * the WebView and its JavaScript bridge, starts loading the main URL, and then drives the loading,
 * content and no-internet views from the view model's LiveData. Results of child activities and
 * permission requests are passed back into the page through the static mWebView reference. That
 * reference and the main-thread coroutine scope are released in onDestroy.
 */
package com.x5.okoloapp.features.webView

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.play.core.install.model.AppUpdateType
import com.x5.okoloapp.R
import com.x5.okoloapp.analytics.AnalyticsManager
import com.x5.okoloapp.constants.GooglePlayRequestStatus
import com.x5.okoloapp.databinding.ActivityWebviewBinding
import com.x5.okoloapp.databinding.ViewLoadingBinding
import com.x5.okoloapp.di.viewmodel.injectViewModel
import com.x5.okoloapp.features.stories.StoriesActivity
import com.x5.okoloapp.features.x5id.X5IDActivity
import com.x5.okoloapp.linksManager.HandleIntentManager
import com.x5.okoloapp.network.NetworkState
import com.x5.okoloapp.options.SingleEvent
import com.x5.okoloapp.options.appUpdate.AppUpdate
import com.x5.okoloapp.options.extensions.callPhoneNumber
import com.x5.okoloapp.options.extensions.logToCrashlytics
import com.x5.okoloapp.options.extensions.openScheme
import com.x5.okoloapp.options.extensions.sendEmail
import com.x5.okoloapp.options.googlePay.GooglePayConstants
import com.x5.okoloapp.options.googlePay.GooglePayUtils
import com.x5.okoloapp.options.onBoardingFinish
import com.x5.okoloapp.options.openDeepLink
import com.x5.okoloapp.options.pushOpen
import com.x5.okoloapp.options.rejectX5ID
import com.x5.okoloapp.options.reportOnBackPressed
import com.x5.okoloapp.options.sendGooglePayStatus
import com.x5.okoloapp.options.sendGooglePayToken
import com.x5.okoloapp.options.sendResultX5ID
import com.x5.okoloapp.options.setSafeAreas
import com.x5.okoloapp.ui.binding.viewBindingActivity
import com.x5.okoloapp.ui.cancelFullScreen
import com.x5.okoloapp.ui.detectSafeZone
import com.x5.okoloapp.ui.makeFullScreen
import com.x5.okoloapp.ui.parseColor
import com.x5.okoloapp.ui.setColorResSystemBar
import com.x5.okoloapp.ui.setColorSystemBar
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebViewActivity : AppCompatActivity(R.layout.activity_webview) {

    companion object {
        /**
         * Static, so code holding no activity reference can reach the current page; it is set in
         * setWebViewOptions and cleared in onDestroy, and every caller null-checks it.
         */
        var mWebView: WebView? = null
        const val GEO_RESULT_CODE = 1
        val REQUIRED_GEO_PERMISSION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    internal val viewModel: WebViewViewModel by injectViewModel()
    /**
     * Binds lazily from the root container found by id, so it is only valid after the content view
     * from the constructor's layout exists.
     */
    private val viewBinding by viewBindingActivity { activity ->
        val rootView = activity.findViewById<View>(R.id.webview_main_container)
        ActivityWebviewBinding.bind(rootView)
    }
    /**
     * Not tied to the lifecycle; it is cancelled by hand in onDestroy so that pending work such as
     * the onboarding delay stops with the activity.
     */
    private val scopeMain = CoroutineScope(Dispatchers.Main)

    private lateinit var paymentsClient: PaymentsClient

    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Raw pixel insets from detectSafeZone, converted to dp in setSafeAreasWebView when the page
     * goes full screen.
     */
    private var statusBarHeight = 0
    private var bottomNavBarHeight = 0
    /**
     * Status bar color to restore after full screen; 0 means no color has been captured yet.
     */
    var statusBarColor = 0
    private var isFullScreen = false
    private lateinit var jsInterface: JavaScriptInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the payments client, location client and WebView setup must exist before
        // loading starts and before observers deliver states that touch the views.
        AnalyticsManager.recordPushNotification(this)
        paymentsClient = GooglePayUtils.createPaymentsClient(this)
        fusedLocationClient = initFusedLocationClient()
        obtainUI()
        loadWebView(viewModel.mainUrl)
        viewModel.networkState.observe(this) { handleNetworkState(it) }
        viewModel.callPhoneIntent.observe(this) { handleCallPhoneIntent(it) }
        viewModel.openSchemeIntent.observe(this) { handleOpenSchemeIntent(it) }
        viewModel.sendEmailIntent.observe(this) { handleSendEmailIntent(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The activity can be reused for a new push or link, so the new intent goes through the
        // same path into the already loaded page.
        AnalyticsManager.recordPushNotification(this)
        handleIntent(intent, viewModel.mainUrl)
    }

    /**
     * Example: isLoading=true shows the loading view only; isLoading=false with no retry action
     * hides it and shows the content; a retry action shows the no-internet view, alongside the
     * loading view if loading is also true.
     */
    private fun handleNetworkState(networkState: NetworkState) {
        val retryFlag = networkState.networkRetryAction != null
        if (networkState.isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
        if (!retryFlag && !networkState.isLoading) {
            showWebContent()
        }
        networkState.networkRetryAction?.let { retryAction ->
            showNoInternet(networkState.networkUnknownError, retryAction)
        }
    }

    /**
     * SingleEvent content is consumed once, so a re-delivered LiveData value after rotation does
     * not start the call again.
     */
    private fun handleCallPhoneIntent(event: SingleEvent<String>) =
        event.getContent()?.let { number ->
            callPhoneNumber(number)
        }

    private fun handleSendEmailIntent(event: SingleEvent<String>) =
        event.getContent()?.let { sendEmail(it) }

    private fun handleOpenSchemeIntent(event: SingleEvent<String>) =
        event.getContent()?.let { scheme -> openScheme(scheme) }

    private fun obtainUI() {
        setWebViewOptions()
        // The inset callback stores both heights for later full-screen safe areas and re-centers
        // the loading animation.
        detectSafeZone(this, viewBinding.webviewMainContainer) { statusHeight, bottomNavHeight ->
            bottomNavBarHeight = bottomNavHeight
            statusBarHeight = statusHeight
            centerLoadingView(statusHeight, bottomNavHeight)
        }
    }

    private fun centerLoadingView(statusHeight: Int, bottomNavHeight: Int) {
        viewBinding.loadingView.apply {
            val lp =
                viewLoadingMotionLayout.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = bottomNavHeight
            lp.bottomMargin = statusHeight
            // Reassigning layoutParams is what makes the view apply the changed margins.
            viewLoadingMotionLayout.layoutParams = lp
        }
    }

    private fun initFusedLocationClient(): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(this)
    }

    /**
     * Lets outside callers check before using the lateinit client, which would throw if read
     * before onCreate assigned it.
     */
    fun isFusedLocationClientInitialized(): Boolean {
        return ::fusedLocationClient.isInitialized
    }

    private fun setWebViewOptions() {
        viewBinding.webView.settings.apply {
            displayZoomControls = true
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = false
            // Fixed at 100 so the page text does not scale with the system font size.
            textZoom = 100
            setGeolocationEnabled(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                forceDark = WebSettings.FORCE_DARK_OFF
            }
        }
        JavaScriptInterface(this@WebViewActivity, viewBinding.webView).let {
            // Page scripts reach the bridge under the name JSInterface; jsInterface is kept for
            // the permission callback.
            viewBinding.webView.addJavascriptInterface(it, "JSInterface")
            jsInterface = it
        }
        viewBinding.webView.webViewClient = CustomWebViewClient(viewModel)
        mWebView = viewBinding.webView
    }

    private fun loadWebView(urlSite: String) {
        // Posts the loading state before loadUrl so the loading screen is requested before the
        // page starts; postValue delivers it later on the main thread.
        viewModel.networkState.postValue(NetworkState(isLoading = true))
        viewBinding.webView.loadUrl(urlSite)
    }

    internal fun handleIntent(intent: Intent?, mainUrl: String) {
        // A null intent does nothing; otherwise a link is opened as a deep link in the page, push
        // content is handed to the page, and failures are only logged.
        intent?.let {
            HandleIntentManager.handleIntent(intent, mainUrl, object : HandleIntentManager.HandleIntentCallback {
                override fun onSuccessHandleLinkIntent(link: String) {
                    mWebView?.openDeepLink(link)
                }

                override fun onSuccessHandlePushIntent(content: String) {
                    mWebView?.pushOpen(content)
                }

                override fun onFailureHandleIntent(e: Exception) {
                    logToCrashlytics(e, "Webview - onFailureHandleIntent")
                }
            })
        }
    }

    private fun showWebContent() {
        viewBinding.webContainer.visibility = View.VISIBLE
        viewBinding.noInternetView.noInternetContainer.visibility = View.INVISIBLE
        // In full screen the bars stay as makeWebViewFullScreen set them.
        if (!isFullScreen)
            setColorResSystemBar(this, R.color.mainWhite)
    }

    private fun showNoInternet(isUnknownError: Boolean = false, retryAction: () -> Unit) {
        viewBinding.noInternetView.noInternetTitle.text = if (isUnknownError) {
            getString(R.string.noInternetTitleUnknown)
        } else {
            getString(R.string.noInternetTitle)
        }
        viewBinding.noInternetView.noInternetContainer.visibility = View.VISIBLE
        viewBinding.webContainer.visibility = View.VISIBLE
        // Re-enabled on each error state and disabled after a click, so one retry runs per shown
        // error.
        viewBinding.noInternetView.noInternetButton.isEnabled = true
        viewBinding.noInternetView.noInternetButton.setOnClickListener {
            retryAction()
            viewBinding.noInternetView.noInternetButton.isEnabled = false
        }
        setColorResSystemBar(this, R.color.mainWhite)
    }

    private fun showLoading() {
        viewBinding.loadingView.apply {
            root.visibility = View.VISIBLE
            showSplashAnimation()
        }
        setColorResSystemBar(this, R.color.colorPrimary)
    }

    private fun hideLoading() {
        viewBinding.loadingView.root.visibility = View.INVISIBLE
    }

    // Plays the splash in two steps: start -> middle, then middle -> end
    private fun ViewLoadingBinding.showSplashAnimation() =
        with(viewLoadingMotionLayout) {
            // Posted so the transitions start after the layout pass, from a reset start state.
            post {
                setState(R.id.start, 0, 0)
                setTransition(R.id.start, R.id.middle)
                transitionToEnd {
                    setTransition(R.id.middle, R.id.end)
                    transitionToEnd()
                }
            }
        }

    fun showOnBoardingFun(onBoarding: Boolean) {
        // Runs on the main dispatcher whatever thread calls it. With onboarding, the stories
        // screen opens without animation and the one-second delay lets it appear before the launch
        // intent is handled and the loading state is replaced.
        scopeMain.launch {
            if (onBoarding) {
                val intent = Intent(this@WebViewActivity, StoriesActivity::class.java)
                startActivityForResult(intent, StoriesActivity.REQUEST_CODE_STORIES)
                overridePendingTransition(0, 0)
                delay(1000)
            }
            handleIntent(intent, viewModel.mainUrl)
            // Replaces the loading state with a default NetworkState, which handleNetworkState
            // then renders.
            viewModel.networkState.postValue(NetworkState())
        }
    }

    fun showX5IDAuth(data: String) {
        val intent = Intent(this@WebViewActivity, X5IDActivity::class.java)
        intent.putExtra("x5IDUrlData", data)
        // The result comes back in onActivityResult under X5IDActivity.REQUEST_CODE_X5ID.
        startActivityForResult(intent, X5IDActivity.REQUEST_CODE_X5ID)
        overridePendingTransition(0, 0)
    }

    fun makeWebViewFullScreen() {
        scopeMain.launch {
            isFullScreen = true
            // Saves the current color before it is made transparent, so cancelWebViewFullScreen
            // can restore it.
            statusBarColor = window.statusBarColor
            setSafeAreasWebView(mWebView, true)
            setColorSystemBar(this@WebViewActivity, Color.TRANSPARENT)
            makeFullScreen(this@WebViewActivity)
        }
    }

    fun cancelWebViewFullScreen() {
        scopeMain.launch {
            isFullScreen = false
            // If nothing was captured or set, falls back to mainWhite.
            if (statusBarColor == 0) {
                statusBarColor = ContextCompat.getColor(this@WebViewActivity, R.color.mainWhite)
            }
            setSafeAreasWebView(mWebView, false)
            setColorSystemBar(this@WebViewActivity, statusBarColor)
            cancelFullScreen(this@WebViewActivity)
        }
    }

    fun setStatusColor(newStatusBarColor: String) {
        scopeMain.launch {
            // Invalid color strings are ignored; a valid one is stored so it survives a
            // full-screen round trip.
            parseColor(newStatusBarColor)?.let {
                statusBarColor = it
                setColorSystemBar(this@WebViewActivity, statusBarColor)
            }
        }
    }

    private fun setSafeAreasWebView(myWebView: WebView?, isFullscreen: Boolean) {
        if (isFullscreen) {
            val density = this.resources.displayMetrics.density
            // Converts pixels to CSS-like dp for the page, e.g. 72 px at density 3.0 gives 24, and
            // 63 px at density 2.75 gives 22.9, rounded to 23.
            val statusBarHeightDp = (statusBarHeight / density).roundToInt()
            val bottomNavBarDp = (bottomNavBarHeight / density).roundToInt()
            if (myWebView != null) {
                myWebView.setSafeAreas(statusBarHeightDp, bottomNavBarDp)
            }
        } else {
            if (myWebView != null) {
                // Zero insets tell the page it no longer draws under the system bars.
                myWebView.setSafeAreas(0, 0)
            }
        }
    }

    fun closeApp() {
        scopeMain.launch {
            // Launched on the main scope so finish runs on the main thread even when a background
            // caller triggers it.
            finish()
        }
    }

    fun checkAvailabilityGooglePay() {
        // The availability result goes back to the page through sendGooglePayStatus.
        GooglePayUtils.isReadyToPay(this, paymentsClient, object : GooglePayConstants.IsReadyToPayCallback {
            override fun onAvailable(isAvailable: Boolean) {
                mWebView?.sendGooglePayStatus(isAvailable)
            }
        })
    }

    fun requestGooglePayment(data: String) {
        // The outcome arrives in onActivityResult under GOOGLE_PAYMENT_REQUEST_CODE.
        GooglePayUtils.requestPayment(this, paymentsClient, data)
    }

    // Request codes: 2 - onboarding stories, 3 - X5ID auth, 4 - Google Pay
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            StoriesActivity.REQUEST_CODE_STORIES -> {
                // Sent whatever the result code, so the page continues even when the stories were
                // dismissed.
                mWebView?.onBoardingFinish()
            }
            X5IDActivity.REQUEST_CODE_X5ID -> {
                val uriX5ID = data?.getStringExtra("uriX5ID")
                // Success needs both the success result code and a non-null uriX5ID extra;
                // anything else, including a back press, rejects.
                if (resultCode == X5IDActivity.RESULT_SUCCESS && uriX5ID != null) {
                    mWebView?.sendResultX5ID(uriX5ID)
                } else {
                    mWebView?.rejectX5ID()
                }
            }
            // Each outcome from obtainIntentResult becomes one status call into the page; only
            // success carries a token.
            GooglePayConstants.GOOGLE_PAYMENT_REQUEST_CODE -> GooglePayUtils.obtainIntentResult(resultCode, data, object : GooglePayConstants.GooglePayTokenCallback {
                override fun successResult(token: String) {
                    mWebView?.sendGooglePayToken(GooglePlayRequestStatus.SUCCESS, token)
                }

                override fun failResult() {
                    mWebView?.sendGooglePayToken(GooglePlayRequestStatus.FAIL)
                }

                override fun cancelResult() {
                    mWebView?.sendGooglePayToken(GooglePlayRequestStatus.CANCEL)
                }
            })
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // jsInterface is set during onCreate, so this is reached only after setup; the
            // interface re-runs its native geo permission flow with the new grant state.
            GEO_RESULT_CODE -> jsInterface.askGeoPermissionNative()
        }
    }

    // Pages of the own site handle back navigation themselves
    override fun onBackPressed() {
        // A null URL, such as before anything has loaded, falls straight to the default back
        // behavior.
        viewBinding.webView.url?.let { url ->
            if (url.contains("webshop.example")) {
                viewBinding.webView.reportOnBackPressed()
            } else if (viewBinding.webView.canGoBack()) {
                viewBinding.webView.goBack()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Only an immediate update type triggers the check, so that check runs again each time the
        // activity comes back to the foreground.
        AppUpdate.typeUpdate?.let { typeUpdate ->
            if (typeUpdate == AppUpdateType.IMMEDIATE) {
                AppUpdate.checkUpdateInProgress(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending launches before the static reference is cleared, so queued work does not
        // reach a destroyed activity.
        scopeMain.cancel()
        mWebView = null
    }
}
