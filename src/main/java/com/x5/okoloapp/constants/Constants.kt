package com.x5.okoloapp.constants

object Constants {

    val PRODUCTION = true

    const val PROTOCOL = "https://"
    const val DOMEN = "storefront.example"

    fun getMainUrl(host: String = ""): String {
        return (if(PRODUCTION) PROTOCOL + DOMEN else PROTOCOL +  host + "." + DOMEN)
    }

    fun getGrafanaUrl(): String {
        return "https://" + (if(PRODUCTION) "" else "dev-") + "frontend-metric-collector." + DOMEN;
    }

    fun getKibanaUrl(): String {
        return "https://" + (if(PRODUCTION) "" else "dev-") + "logger." + DOMEN;
    }

    /**
     * The market scheme is handled by the store app. getAppBrowserUrl gives the https form for a
     * browser.
     */
    fun getAppMarketUrl(appPackageName: String): String {
        return "market://details?id=$appPackageName"
    }

    fun getAppBrowserUrl(appPackageName: String): String {
        return "https://play.google.com/store/apps/details?id=$appPackageName"
    }

}
