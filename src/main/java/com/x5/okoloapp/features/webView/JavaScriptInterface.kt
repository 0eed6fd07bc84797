/*
 * Bridges JavaScript on the app's WebView page to native Android features. Each annotated method
 * can be called from page script and forwards to the hosting WebViewActivity, to an extension
 * helper or to a manager object. String arguments, often JSON, are parsed with org.json and
 * checked key by key before anything acts. Answers that need asynchronous work, such as
 * coordinates, geo permission status and push status, are not returned; resolver functions called
 * on the WebView push them back to the page. Methods with a return value (ids, availability flag,
 * build code) answer synchronously.
 */
package com.x5.okoloapp.features.webView

import android.content.Context
import android.location.Location
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.core.app.NotificationManagerCompat

import com.x5.okoloapp.R
import com.x5.okoloapp.analytics.AnalyticsManager
import com.x5.okoloapp.database.SharedPreference
import com.x5.okoloapp.database.TypeShareData
import com.x5.okoloapp.options.askPermissions
import com.x5.okoloapp.options.getGeoStatusPermission
import com.x5.okoloapp.options.askGeoPermissionResolver
import com.x5.okoloapp.options.getCoordsResolver
import com.x5.okoloapp.options.getGeoStatusResolver
import com.x5.okoloapp.options.sendResultOfCheckPushStatusJS
import com.x5.okoloapp.options.appUpdate.AppUpdate
import com.x5.okoloapp.options.extensions.copyToClipboard
import com.x5.okoloapp.options.extensions.isGooglePlayServicesAvailable
import com.x5.okoloapp.options.extensions.formatPhoneNumber
import com.x5.okoloapp.options.extensions.getUniqueId
import com.x5.okoloapp.options.extensions.openAppInMarket
import com.x5.okoloapp.options.extensions.openExternalApp
import com.x5.okoloapp.options.extensions.openSettings
import com.x5.okoloapp.options.extensions.callPhoneNumber
import com.x5.okoloapp.options.extensions.sendEmail
import com.x5.okoloapp.options.locationManager.LocationManager
import com.x5.okoloapp.services.notificationManager.NotificationExtensions
import com.x5.okoloapp.services.notificationManager.NotificationExtensions.NotificationStatus
import com.x5.okoloapp.ui.showCustomAlert

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the activity, used both as the Context and as the target of UI commands, and the WebView
 * that receives asynchronous answers; the bridge invokes the annotated methods on a WebView
 * background thread, not the main thread.
 */
class JavaScriptInterface(
    private val context: WebViewActivity,
    private val webView: WebView
) {
    // Функция вызывается после полной загрузки сайта
    @JavascriptInterface
    @Throws(JSONException::class)
    fun splashLoadingCompleted(showOnboardingJSON: String) {
        // An empty argument becomes an empty object, while non-empty malformed JSON throws
        // JSONException back through the bridge.
        val showOnboardingObject = if (showOnboardingJSON.isNotEmpty()) JSONObject(showOnboardingJSON) else JSONObject()
        // A missing key means show onboarding (true); a key whose value is not a JSON boolean,
        // e.g. {"showOnboarding":"yes"}, casts to null and becomes false on the next line.
        val showOnboarding = if (showOnboardingObject.has("showOnboarding")) showOnboardingObject.get("showOnboarding") as? Boolean else true
        context.showOnBoardingFun(showOnboarding ?: false)
    }

    // Переключение WebView в полноэкранный режим и обратно
    @JavascriptInterface
    @Throws(JSONException::class)
    fun setScreenResize(screenResizeJSON: String) {
        val screenResizeObject = if (screenResizeJSON.isNotEmpty()) JSONObject(screenResizeJSON) else JSONObject()
        // Null here, from a missing key or a non-boolean value, leaves the current screen mode
        // unchanged.
        val makeFullScreen = if (screenResizeObject.has("makeFullScreen")) screenResizeObject.get("makeFullScreen") as? Boolean else null
        makeFullScreen?.let { if (it) context.makeWebViewFullScreen() else context.cancelWebViewFullScreen() }
    }

    // Установка системного цвета на Status bar
    @JavascriptInterface
    @Throws(JSONException::class)
    fun setStatusBarColor(statusBarColorJSON: String) {
        val statusBarColorObject = if (statusBarColorJSON.isNotEmpty()) JSONObject(statusBarColorJSON) else JSONObject()
        // Only a string value is forwarded; its colour format is not checked in this method.
        val statusBarColor = if (statusBarColorObject.has("color")) statusBarColorObject.get("color") as? String else null
        statusBarColor?.let { context.setStatusColor(it) }
    }

    // Отправка событий в analytic нативные аналитики
    @JavascriptInterface
    @Throws(JSONException::class)
    fun sendAnalyticEvent(data: String) = AnalyticsManager.sendAnalyticEvent(data, context)

    // Получение id appsFlyer
    @JavascriptInterface
    fun getAppsFlyerId(): String = AnalyticsManager.getAppsFlyerUID(context)


    // Получение id устройства
    @JavascriptInterface
    fun getDeviceId(): String = getUniqueId() ?: ""

    // Открытие WebView авторизации X5ID
    @JavascriptInterface
    fun openX5IDWebview(data: String) {
        context.showX5IDAuth(data)
    }

    // Закрытие приложения
    @JavascriptInterface
    fun closeApp() {
        context.closeApp()
    }

    // Открытие внешних приложений
    @JavascriptInterface
    fun openExternalUrl(url: String) {
        context.openExternalApp(url)
    }

    // Открытие настроечного экрана
    @JavascriptInterface
    fun openSystemSettings() {
        context.openSettings()
    }

    // Звонок на номер телефона
    @JavascriptInterface
    fun callPhone(phoneNumber: String) {
        // The +7 country prefix is fixed, and whatever formatPhoneNumber returns is appended after
        // it to form the tel: URI.
        context.callPhoneNumber("tel:+7" + formatPhoneNumber(phoneNumber))
    }

    // Отправка email
    @JavascriptInterface
    @JvmOverloads
    fun sendEmail(email: String, subject: String = "", text: String = "") {
        // Thanks to @JvmOverloads, script may pass only the address, and subject and text then
        // default to empty strings.
        context.sendEmail(email = email, subject = subject, text = text)
    }

    // Копирование в системный буфер обмена
    @JavascriptInterface
    fun copyToClipboard(text: String) {
        context.copyToClipboard(R.string.labelCopy, text)
    }

    // Проверка доступности Google Play Services
    @JavascriptInterface
    fun isGoogleServicesAvailable(): Boolean {
        return context.isGooglePlayServicesAvailable()
    }

    // Обновление приложения
    @JavascriptInterface
    fun updateApp(data: Int) {
        // The integer from the page is passed unchanged; its meaning is defined inside AppUpdate.
        AppUpdate.updateApp(context, data)
    }

    // Возвращает определение статуса доступных гео
    @JavascriptInterface
    fun getGeoStatus() {
        // Доступен или нет
        webView.getGeoStatusResolver(getGeoStatusPermission(context))
    }

    // Возвращает координаты
    @JavascriptInterface
    fun getCoords() {
        // If the location client is not initialized yet, no resolver is called, so the page
        // receives no reply to this request.
        if (context.isFusedLocationClientInitialized()) {
            LocationManager.getLastCoords(
                context,
                context.fusedLocationClient, object : LocationManager.LastLocationCallBack {
                    // Success hands latitude and longitude to the resolver.
                    override fun onSuccessCallback(location: Location) {
                        webView.getCoordsResolver(location.latitude, location.longitude)
                    }
                    // Disabled location reports only the error text, with no coordinates.
                    override fun onErrorLocationDisabled(textError: String) {
                        webView.getCoordsResolver(errorText = textError)
                    }
                    // Any other failure calls the resolver with its defaults only.
                    override fun onErrorCallback() {
                        webView.getCoordsResolver()
                    }
                })
        }
    }

    // Запрос прав на геолокацию
    @JavascriptInterface
    fun askGeoPermission() {
        askPermissions(WebViewActivity.REQUIRED_GEO_PERMISSION, WebViewActivity.GEO_RESULT_CODE, context)
    }

    // Отправка статуса по геолокационному разрешению
    fun askGeoPermissionNative() {
        // Lacks @JavascriptInterface, so only native code can call it; it clears the first-open
        // flag before reporting the current geo permission status to the page.
        SharedPreference.setSharedPreferenceData(TypeShareData.FIRST_OPEN, false)
        webView.askGeoPermissionResolver(getGeoStatusPermission(context))
    }

    // Показать алерт о полном запрете гео
    @JavascriptInterface
    fun showGeoSettingsAlert() {
        val message = context.getText(R.string.permissionGeoNeverAskText)
        val mainButton = context.getText(R.string.permissionButtonSettings)
        val cancelButton = context.getText(R.string.permissionButtonCancel)

        // The main button opens system settings through the activity's openSettings.
        showCustomAlert(context, message, mainButton, cancelButton, context::openSettings)
    }

    // Показать алерт о полном запрете пушей
    @JavascriptInterface
    fun showPushSettingsAlert() {
        val message = context.getText(R.string.permissionPushNeverAskText)
        val mainButton = context.getText(R.string.permissionButtonSettings)
        val cancelButton = context.getText(R.string.permissionButtonCancel)

        // Same alert layout as the geo case, with push-specific text; the main button also leads
        // to settings.
        showCustomAlert(context, message, mainButton, cancelButton, context::openSettings)
    }

    // Показать запрос оценки приложения с переходом в маркет
    @JavascriptInterface
    fun showRateAppIfNeeded() {
        val message = context.getText(R.string.rateAppMainText)
        val mainButton = context.getText(R.string.rateAppMainButton)
        val cancelButton = context.getText(R.string.rateAppButtonCancel)

        // The main button opens this app's own store listing, looked up by its package name.
        showCustomAlert(context, message, mainButton, cancelButton, { context.openAppInMarket(context.packageName) })
    }

    // Проверка статуса разрешений уведомлений на устройстве
    @JavascriptInterface
    fun askCheckStatus() {
        // The status reflects only the app-level notification switch reported by
        // NotificationManagerCompat.
        val pushStatus = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            NotificationStatus.ALLOWED
        } else {
            NotificationStatus.DENIED
        }

        // Уведомления разрешены
        if (pushStatus == NotificationStatus.ALLOWED) {
            // Получение пуш токена
            NotificationExtensions.getPushToken(object :
                NotificationExtensions.TokenPushCallback {
                // Fetching the token is asynchronous, so with notifications allowed the page gets
                // its answer later from this callback.
                override fun success(token: String) {
                    // Status push на стороне Android и токен для отправки обратно в WebView
                    webView.sendResultOfCheckPushStatusJS(pushStatus.status, token)
                }

                // A failed token fetch still reports ALLOWED, with a null token, so the page is
                // answered in either outcome.
                override fun error(e: Exception) {
                    // Status push на стороне Android и токен для отправки обратно в WebView
                    webView.sendResultOfCheckPushStatusJS(pushStatus.status, null)
                }
            })
        } else {
            // Status push на стороне Android и токен для отправки обратно в WebView
            webView.sendResultOfCheckPushStatusJS(pushStatus.status, null)
        }
    }

    // Функция проверки доступности Google Pay
    @JavascriptInterface
    fun GooglePayGetStatus() {
        // Returns nothing to the page; the availability check itself runs in the activity.
        context.checkAvailabilityGooglePay()
    }

    // Запрос Google Pay платежа
    @JavascriptInterface
    fun GooglePayGetPayToken(data: String) {
        // The raw string from the page is passed to the activity without parsing here.
        context.requestGooglePayment(data)
    }

    // Показать клавиатуру
    @JavascriptInterface
    @JvmOverloads
    fun showKeyBoard(view: View = webView) {
        // Called without an argument, the method acts on the WebView itself.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 shows the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        imm.showSoftInput(view, 0)
        view.requestFocus()
    }

    // Скрыть клавиатуру
    @JavascriptInterface
    @JvmOverloads
    fun hideKeyBoard(view: View = webView) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding goes through the view's window token, so a view not attached to a window has no
        // effect here.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    // Получить билд апки номер
    @JavascriptInterface
    fun getAndroidAppBuildCode(): String {
        // The value is a fixed literal, not read from package info, so it changes only when this
        // line is edited.
        return "61"
    }
}
