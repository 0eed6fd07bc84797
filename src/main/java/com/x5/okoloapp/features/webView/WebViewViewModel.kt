/*
 * Routes WebView links and load failures. checkUrl hands certain link types to the screen as
 * one-shot events. handleNoConnectionError probes the network to choose which error state to post
 * on networkState. Each posted state carries a retry closure that reloads the failed URL. The
 * retry closure posted after a successful probe also logs the retry and raises a stored counter.
 */
package com.x5.okoloapp.features.webView

import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.x5.okoloapp.constants.Constants
import com.x5.okoloapp.models.LogConfig
import com.x5.okoloapp.network.NetworkState
import com.x5.okoloapp.options.SingleEvent
import com.x5.okoloapp.repositories.HostRepository
import com.x5.okoloapp.repositories.LogConfigRepository
import com.x5.okoloapp.repositories.LogRepository
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebViewViewModel @Inject constructor(
    private val hostRepository: HostRepository,
    private val logRepository: LogRepository,
    private val logConfigRepository: LogConfigRepository
) : ViewModel() {

    val networkState = MutableLiveData<NetworkState>()

    val openSchemeIntent = MutableLiveData<SingleEvent<String>>()
    val callPhoneIntent = MutableLiveData<SingleEvent<String>>()
    val sendEmailIntent = MutableLiveData<SingleEvent<String>>()

    /**
     * Read on every access, so a changed host takes effect on the next reload; outside production
     * an absent stored host falls back to "dev".
     */
    val mainUrl: String
        get() = if (Constants.PRODUCTION)
            Constants.getMainUrl()
        else
            Constants.getMainUrl(hostRepository.getHost()?.host ?: "dev")


    fun checkUrl(preparedUrl: Uri?): Boolean {
        if (preparedUrl == null) return false
        val url = preparedUrl.toString()
        var result = false
        if (url.startsWith("intent:") ||
            url.startsWith("mailto:") || url.startsWith("tel:") ||
            url.startsWith("whatsapp:")
        ) {
            result = true
        }
        if (result) {
            if (url.startsWith("mailto:")) {
                sendEmailIntent.postValue(SingleEvent(url))
            } else if (url.startsWith("tel:")) {
                callPhoneIntent.postValue(SingleEvent(url))
            } else if (url.startsWith("intent:") || url.startsWith("whatsapp:")) {
                openSchemeIntent.postValue(SingleEvent(url))
            }
        }
        return result
    }

    fun handleNoConnectionError(view: WebView?, url: String?, timeStamp: Double) {
        // Runs on the IO dispatcher because the socket connect blocks for up to 1500 ms.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Probe a public DNS server to tell a dead connection from a failing page
                Socket().apply {
                    // A connect within 1500 ms to a public DNS server means the network is up, so
                    // the page itself failed; an IOException, including a timeout, means there is
                    // no connection.
                    // The address is a setting (app.probe.host, app.probe.port) so that a run
                    // can point it at this machine.
                    connect(InetSocketAddress(System.getProperty("app.probe.host", "8.8.8.8"), Integer.getInteger("app.probe.port", 53)), 1500)
                    close()
                }
                // Logging finishes before the error state is posted, since both run in the same
                // coroutine.
                sendFailLogEvent(timeStamp)
                networkState.postValue(NetworkState(isLoading = false, networkUnknownError = true, networkRetryAction = {
                    reloadUrl(view, url)
                    sendRetryLogEvent(timeStamp)
                }))
            } catch (e: IOException) {
                // The no-connection state is posted one second after the probe fails.
                delay(1000)
                // This retry only reloads; unlike the unknown-error retry, it logs nothing and
                // leaves the counter alone.
                networkState.postValue(NetworkState(isLoading = false, networkUnknownError = false, networkRetryAction = {
                    reloadUrl(view, url)
                }))
            }
        }
    }


    /**
     * Launched in its own coroutine because the retry closure is a plain callback. A missing
     * config counts as 0, so the first retry stores 1.
     */
    private fun sendRetryLogEvent(timeStamp: Double) {
        viewModelScope.launch(Dispatchers.IO) {
            val logConfig = logConfigRepository.getLogConfig()
            val counter = logConfig?.counter ?: 0
            logConfigRepository.updateLogConfig(LogConfig(1, timeStamp, counter + 1))
            logRepository.sendEventRetryToGrafana()
            logRepository.sendEventRetryToKibana()
        }
    }

    /**
     * Rewrites config id 1 with the new timestamp but keeps the counter, so only retries raise it.
     */
    private suspend fun sendFailLogEvent(timeStamp: Double) {
        val logConfig = logConfigRepository.getLogConfig()
        val counter = logConfig?.counter ?: 0
        logConfigRepository.updateLogConfig(LogConfig(1, timeStamp, counter))
        logRepository.sendEventFailToGrafana()
        logRepository.sendEventFailToKibana()
    }

    private fun reloadUrl(view: WebView?, url: String?) {
        // Posts loading first so the screen shows progress before the page starts loading; a null
        // url reloads mainUrl.
        networkState.postValue(NetworkState(isLoading = true))
        view?.loadUrl(url ?: mainUrl)
    }
}
