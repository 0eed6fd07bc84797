/*
 * Builds Google Pay API v2 JSON requests, checks whether the device can pay, launches the payment
 * sheet and turns the result into a Base64 token. A caller creates a client, checks readiness with
 * isReadyToPay, then calls requestPayment; the sheet's answer comes back to the activity under
 * GOOGLE_PAYMENT_REQUEST_CODE and goes to obtainIntentResult. The shared JSON templates are copied
 * by re-parsing their text before each change, so one request never alters the next.
 */
package com.x5.okoloapp.options.googlePay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.x5.okoloapp.options.extensions.isGooglePlayServicesAvailable
import com.x5.okoloapp.options.extensions.logToCrashlytics
import java.math.RoundingMode

import org.json.JSONArray
import org.json.JSONObject

object GooglePayUtils {
    private val allowedCardNetworks = JSONArray(GooglePayConstants.CARD_NETWORKS)

    private val allowedAuthMethods = JSONArray(GooglePayConstants.AUTH_METHODS)

    /**
     * Has no tokenizationSpecification, which is enough for the readiness check; cardPaymentMethod
     * adds it to a copy for real payments.
     */
    private val baseCardPaymentMethod = JSONObject().apply {
        put("type", "CARD")
        put("parameters", JSONObject().apply {
            put("allowedCardNetworks", allowedCardNetworks)
            put("allowedAuthMethods", allowedAuthMethods)

        })
    }

    /**
     * Sent as is by isReadyToPay; getPaymentDataRequest copies it and swaps in a card method that
     * carries tokenization.
     */
    private val googlePayBaseConfiguration = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
        put("allowedPaymentMethods", JSONArray().put(baseCardPaymentMethod))
    }

    /**
     * The environment is always production here, whatever build runs.
     */
    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(GooglePayConstants.PAYMENTS_ENVIRONMENT_PROD)
            .build()

        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    fun isReadyToPay(
        context: Context,
        paymentsClient: PaymentsClient,
        callback: GooglePayConstants.IsReadyToPayCallback
    ) {
        // Reports unavailable without asking the client when Play services are missing.
        if (!context.isGooglePlayServicesAvailable()) {
            callback.onAvailable(false)
            return
        }

        paymentsClient.isReadyToPay(IsReadyToPayRequest.fromJson(googlePayBaseConfiguration.toString()))
            .addOnCompleteListener { task ->
                try {
                    // getResult rethrows an ApiException as that type for the catch below; a null
                    // result calls no callback.
                    task.getResult(ApiException::class.java)?.let {
                        callback.onAvailable(it)
                    }
                } catch (exception: ApiException) {
                    callback.onAvailable(false)
                }
            }
    }

    fun requestPayment(
        act: Activity,
        paymentsClient: PaymentsClient,
        data: String
    ) {
        try {
            val dataObj = JSONObject(data)
            // A missing or non-integer field throws, and the catch logs the raw input.
            val total = dataObj.getInt("total")
            val gatewayMerchant = dataObj.getString("gateway_merchant")
            // Moves the point three places and rounds to cents: total 12345 becomes 12.345, then
            // 12.35, sent as "12.35".
            val price = total.toBigDecimal().movePointLeft(3).setScale(2, RoundingMode.HALF_UP).toPlainString()
            paymentsClient.loadPaymentData(
                PaymentDataRequest.fromJson(
                    getPaymentDataRequest(
                        price,
                        gatewayMerchant
                    ).toString()
                )
            )
                .let { task ->
                    AutoResolveHelper.resolveTask(
                        task,
                        act,
                        GooglePayConstants.GOOGLE_PAYMENT_REQUEST_CODE
                    )
                }
        } catch (e: Exception) {
            // Failures are only logged, so the caller gets no callback for them.
            logToCrashlytics(e, "requestPayment $data")
        }
    }

    fun obtainIntentResult(
        resultCode: Int,
        data: Intent?,
        callback: GooglePayConstants.GooglePayTokenCallback
    ) {
        // Any other result code is ignored and reaches no callback.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Missing data or an unreadable token both count as failure.
                val token = data?.let { getEncodedToken(it) }
                if (token == null) {
                    callback.failResult()
                } else {
                    callback.successResult(token)
                }
            }
            Activity.RESULT_CANCELED -> {
                callback.cancelResult()
            }
            AutoResolveHelper.RESULT_ERROR -> {
                // A null status neither logs nor calls the callback.
                AutoResolveHelper.getStatusFromIntent(data)?.let {
                    logToCrashlytics(Exception(), "${it.statusCode}")
                    callback.failResult()
                }
            }
        }
    }

    private fun gatewayTokenizationSpecification(gatewayMerchantID: String): JSONObject {
        return JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            // The gateway name is fixed, while the merchant id comes from each request's
            // gateway_merchant field.
            put("parameters", JSONObject(
                mapOf(
                    "gateway" to GooglePayConstants.PAYMENT_GATEWAY_TOKENIZATION_NAME,
                    "gatewayMerchantId" to gatewayMerchantID
                )
            )
            )
        }
    }

    private fun getPaymentDataRequest(price: String, gatewayMerchantID: String): JSONObject {
        // Re-parsing the text gives a fresh copy; put then replaces the template's
        // allowedPaymentMethods in that copy only.
        return JSONObject(googlePayBaseConfiguration.toString())
            .put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod(gatewayMerchantID)))
            .put("transactionInfo", getTransactionInfo(price))
            .put("merchantInfo", getMerchantInfo())
    }

    private fun cardPaymentMethod(gatewayMerchantID: String): JSONObject {
        return JSONObject(baseCardPaymentMethod.toString())
            .put("tokenizationSpecification", gatewayTokenizationSpecification(gatewayMerchantID))
    }

    private fun getTransactionInfo(price: String): JSONObject {
        return JSONObject().apply {
            put("totalPrice", price)
            // FINAL means the sheet shows this total as the amount to be charged.
            put("totalPriceStatus", "FINAL")
            put("currencyCode", GooglePayConstants.CURRENCY_CODE)
        }
    }

    private fun getMerchantInfo(): JSONObject {
        return JSONObject().put("merchantName", "EXAMPLE SHOP")
    }

    private fun getEncodedToken(intent: Intent): String? {
        // Reads paymentMethodData.tokenizationData.token from the PaymentData JSON, and no
        // PaymentData in the intent gives null.
        val token  = PaymentData.getFromIntent(intent)?.toJson() ?: return null

        return try {
            // Base64.DEFAULT wraps long output, so the encoded token can contain newline
            // characters.
            Base64.encodeToString(
                JSONObject(
                    token
                ).getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData")
                    .getString("token").toByteArray(),
                Base64.DEFAULT
            )
        } catch (e: Exception) {
            // Any missing key or bad JSON yields null, which obtainIntentResult reports as
            // failResult.
            null
        }

    }
}
