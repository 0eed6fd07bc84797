/*
 * Hosts a WebView that loads a URL read from the "url" field of a JSON string extra, then hands
 * the outcome back to the caller as an activity result. The view model supplies the WebViewClient
 * and two LiveData streams, and the activity subscribes to both before loading the page. An auth
 * answer sets RESULT_SUCCESS or RESULT_ERROR, puts the final URL in "uriX5ID" and finishes. A
 * network failure instead shows a no-internet panel whose button hides the panel and runs the
 * retry.
 */
package com.x5.okoloapp.features.x5id

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.x5.okoloapp.R
import com.x5.okoloapp.constants.X5IdAuthAnswerType
import com.x5.okoloapp.databinding.ActivityX5idBinding
import com.x5.okoloapp.models.X5IdAuthModel
import com.x5.okoloapp.network.NetworkState
import com.x5.okoloapp.ui.binding.viewBindingActivity
import org.json.JSONObject

class X5IDActivity : AppCompatActivity(R.layout.activity_x5id) {
    private lateinit var viewModel: X5IDViewModel
    private val viewBinding: ActivityX5idBinding by viewBindingActivity { ActivityX5idBinding.bind(findViewById(R.id.x5_id_container)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[X5IDViewModel::class.java]

        val url = getUrlFromIntent(intent)
        obtainUI(viewBinding.x5IDWebView, url)
    }

    private fun getUrlFromIntent(intent: Intent): String {
        val data = intent.getStringExtra("x5IDUrlData") ?: ""
        // finish() does not stop onCreate, so this empty string still goes on to obtainUI and
        // loadUrl.
        if (data.isEmpty()) {
            this.finish()
            return ""
        }

        // JSONObject throws JSONException when the extra is not valid JSON or has no "url" key.
        return JSONObject(data).getString("url")
    }

    private fun obtainUI(webView: WebView, url: String) {
        // The observers are registered before loadUrl so that values posted during loading reach
        // this lifecycle owner.
        viewModel.networkState.observe(this, ::handleNetworkState)
        viewModel.authUrlState.observe(this, ::handleAuthUrlState)
        setSettings(webView)
        webView.webViewClient = viewModel.webViewClient
        webView.loadUrl(url)
    }

    private fun setSettings(webView: WebView) {
        webView.settings.apply {
            displayZoomControls = true
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = false
            textZoom = 100
            // forceDark is set only on API 29 and above, since the condition is SDK_INT greater
            // than P.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                forceDark = WebSettings.FORCE_DARK_OFF
            }
            setGeolocationEnabled(true)
        }
    }

    private fun handleNetworkState(networkState: NetworkState) {
        // Only states that carry a retry action show the panel; any other state is ignored.
        networkState.networkRetryAction?.let { retryAction ->
            showNoInternet {
                hideNoInternet()
                retryAction.invoke()
            }
        }
    }

    private fun handleAuthUrlState(authUrlState: X5IdAuthModel) {

        // Every type other than SUCCESS maps to RESULT_ERROR.
        val result = if (authUrlState.type == X5IdAuthAnswerType.SUCCESS)
            RESULT_SUCCESS
        else
            RESULT_ERROR

        setResult(
            result, Intent().apply {
                putExtra("uriX5ID", authUrlState.url)
            }
        )
        this.finish()
    }

    companion object {
        const val REQUEST_CODE_X5ID = 3

        const val RESULT_SUCCESS = 1

        const val RESULT_ERROR = 2
    }

    private fun showNoInternet(action: () -> Unit) {
        with(viewBinding.x5IDnoInternetView) {
            noInternetContainer.isVisible = true
            noInternetButton.setOnClickListener { action.invoke() }
        }
    }

    private fun hideNoInternet() {
        with(viewBinding.x5IDnoInternetView) {
            // INVISIBLE keeps the panel's layout space, unlike GONE.
            noInternetContainer.visibility = View.INVISIBLE
        }
    }
}
