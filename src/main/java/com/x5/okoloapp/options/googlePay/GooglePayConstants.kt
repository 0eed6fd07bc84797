/*
 * Fixed settings for the Google Pay requests that GooglePayUtils builds, plus the callbacks it
 * reports readiness and payment results through.
 */
package com.x5.okoloapp.options.googlePay

object GooglePayConstants {

    const val PAYMENTS_ENVIRONMENT_PROD = 1 // WalletConstants.ENVIRONMENT_PRODUCTION = 1
    const val PAYMENTS_ENVIRONMENT_DEV = 3 // WalletConstants.ENVIRONMENT_TEST = 3

    val CARD_NETWORKS = listOf("MASTERCARD", "VISA")

    val AUTH_METHODS = listOf("PAN_ONLY", "CRYPTOGRAM_3DS")

    const val PAYMENT_GATEWAY_TOKENIZATION_NAME = "sberbank"
    const val PAYMENT_GATEWAY_MERCHANT_ID = "YOUR_GATEWAY_MERCHANT_ID"
    const val CURRENCY_CODE = "USD"

    interface GooglePayTokenCallback {
        fun failResult()

        fun cancelResult()

        fun successResult(token: String)
    }

    interface IsReadyToPayCallback {
        fun onAvailable(isAvailable: Boolean)
    }

    /**
     * GooglePayUtils passes this to AutoResolveHelper.resolveTask, so the activity's result
     * handler must match it before calling obtainIntentResult.
     */
    const val GOOGLE_PAYMENT_REQUEST_CODE = 4
}
