/*
 * Classifies incoming intents either by an id string or by the scheme and host of their link,
 * comparing against string resources stored as resource ids. getBySchemeHost first looks for an
 * entry whose host resource equals the host. Only if none matches does it try entries with a
 * unique scheme, which must also match the unique host when one is set. With no match at all it
 * returns UNDEFINED.
 */
package com.x5.okoloapp.constants

import android.content.Context
import com.x5.okoloapp.R

/**
 * Enum для разделения intent'ов.
 */
enum class TypeIntent(
    val id: String,
    val host: Int? = null,
    val uniqueScheme: Int? = null,
    val uniqueHost: Int? = null
) {
    FIREBASE_FCM("firebaseFCM"),

    DYNAMIC_LINK("dynamic", R.string.dynamiclink_host),

    ONELINK("oneLink", R.string.onelink_host, R.string.onelink_uri_sheme, R.string.onelink_uri_host),

    GOOGLE_APPLINK("googleAppLink", R.string.google_host),

    FACEBOOK_LINK("facebookLink", uniqueScheme = R.string.fcb_uri_sheme, uniqueHost = R.string.fcb_uri_host),

    UNDEFINED("");

    companion object {
        /**
         * Null and unknown ids give UNDEFINED, and so does an empty string, because UNDEFINED's id
         * is empty.
         */
        fun getById(id: String?): TypeIntent {
            return values().find { it.id == id }?: UNDEFINED
        }

        fun getBySchemeHost(context: Context, scheme: String?, host: String?): TypeIntent{
            return  (getByHost(context, host)?:getByScheme(context, scheme, host))?:UNDEFINED
        }

        /**
         * An entry without a host resource reads as an empty string and never matches, so a null
         * or empty host selects nothing here.
         */
        private fun getByHost(context: Context, host: String?): TypeIntent ? {
            return values().find { intentType ->
                val hostFromContext = intentType.host?.let{context.getString(it)}?:""

                val isHostFilled = hostFromContext.isNotEmpty()
                (isHostFilled && (hostFromContext == host))
            }
        }

        /**
         * Example: FACEBOOK_LINK matches only when both scheme and host equal its resources; an
         * entry with no uniqueScheme has an empty schemeUrl and never matches.
         */
        private fun getByScheme(context: Context, scheme: String?, host: String?): TypeIntent ? {
            return values().find { intentType ->
                val schemeUrl = intentType.uniqueScheme?.let{context.getString(it)}?: ""
                val hostUrl = intentType.uniqueHost?.let{context.getString(it)}?: ""

                val isSchemeFilled = schemeUrl.isNotEmpty()
                val isHostFilled = hostUrl.isNotEmpty()

                val isMatchScheme = (isSchemeFilled && (schemeUrl == scheme))
                val isMatchHost = (isHostFilled && (hostUrl == host))

                if(isHostFilled){ //сравниваем и схему, и хост,если хост заполнен. Если хост - null, то сравнивется только по схему
                    (isMatchScheme && isMatchHost)
                }else{
                    (isMatchScheme)
                }
            }
        }
    }
}
