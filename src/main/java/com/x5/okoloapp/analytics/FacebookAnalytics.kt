/*
 * Sends Facebook app events. logEvent maps the event name through FacebookEvent.getEvent:
 * fb_mobile_purchase goes to logPurchaseEvent, and every other name becomes UNKNOWN, which
 * logCommonEvent sends under the id "unknown" rather than under the name given.
 */
package com.x5.okoloapp.analytics

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import com.x5.okoloapp.constants.FacebookEvent
import com.x5.okoloapp.options.analytics.toBundle
import com.x5.okoloapp.options.extensions.logMessage
import java.math.BigDecimal
import java.util.Currency

object FacebookAnalytics {
    private const val LOG_TAG = "FACEBOOK_EVENT"

    fun logEvent(context: Context, eventName: String, eventData: HashMap<String, Any>) {
        logMessage(LOG_TAG, "eventName=$eventName && data=$eventData")
        val fbEvent = FacebookEvent.getEvent(eventName)
        when (fbEvent) {
            FacebookEvent.UNKNOWN -> {
                logCommonEvent(context, fbEvent, eventData)
            }
            FacebookEvent.PURCHASE -> {
                logPurchaseEvent(context, eventData)
            }
            else -> {}
        }
    }

    private fun logCommonEvent(context: Context, fbEvent: FacebookEvent, data: HashMap<String, Any>) {
        val bundleData = data.toBundle()
        AppEventsLogger.newLogger(context).logEvent(
            fbEvent.id,
            bundleData
        )
    }

    private fun logPurchaseEvent(
        context: Context,
        data: HashMap<String, Any>
    ) {
        // A purchase needs both a Double _valueToSum and a String fb_currency. Each key that is
        // found is removed from the caller's map, so only the remaining entries go into the
        // Bundle. If either is missing, nothing is sent. Example: {_valueToSum=10.0,
        // fb_currency=RUB, item=x} logs 10.0 RUB with only item in the Bundle.
        var purchaseValue: Double? = null
        var currency: String? = null

        val valueToSumRaw = data["_valueToSum"]
        if(valueToSumRaw is Double){
            purchaseValue = valueToSumRaw
        }
        if(purchaseValue!=null){
            data.remove("_valueToSum")
        }

        val currencyRaw = data["fb_currency"]
        if(currencyRaw is String){
            currency = currencyRaw
        }
        if(currency != null){
            data.remove("fb_currency")
        }

        val bundleData = data.toBundle()

        // Currency.getInstance throws IllegalArgumentException when the string is not an ISO 4217
        // code.
        if(purchaseValue != null && currency != null){
            AppEventsLogger.newLogger(context).logPurchase(
                BigDecimal.valueOf(purchaseValue),
                Currency.getInstance(currency),
                bundleData
            )
        }
    }
}
