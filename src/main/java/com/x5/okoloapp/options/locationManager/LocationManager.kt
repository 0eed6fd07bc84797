/*
 * Fetches one fresh device location for a WebViewActivity and reports it through a
 * LastLocationCallBack. getLastCoords stores the listener, the fused client and the system
 * location service in the singleton's shared fields and checks geo permissions. getLastLocation
 * then starts high-accuracy updates, and the callback built by getLocationCallback reports either
 * the first fix or disabled providers and then unregisters itself.
 */
package com.x5.okoloapp.options.locationManager

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.x5.okoloapp.features.webView.WebViewActivity
import com.x5.okoloapp.options.extensions.logToCrashlytics
import com.x5.okoloapp.options.hasAllPermissions

object LocationManager {

    /**
     * Shared by every call: a later getLastCoords overwrites these, so a callback still registered
     * from an earlier request reports to the newest listener.
     */
    private var lastLocationCallBack: LastLocationCallBack? = null
    private var locationManager: android.location.LocationManager? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Asks for updates every 500 ms at high accuracy; the callback unregisters after its first
     * non-empty result, so usually one fix is consumed.
     */
    private val mLocationRequest: LocationRequest = LocationRequest().apply {
        interval = 500
        fastestInterval = 500
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Must run before the private helpers, which read the fields set here; without the required
     * geo permissions the listener gets onErrorCallback and no request is made.
     */
    fun getLastCoords(context: WebViewActivity, fusedLocationClient: FusedLocationProviderClient, lastLocationCallBack: LastLocationCallBack) {
        this.lastLocationCallBack = lastLocationCallBack
        this.fusedLocationClient = fusedLocationClient
        this.locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
        if (hasAllPermissions(WebViewActivity.REQUIRED_GEO_PERMISSION, context)) {
            getLastLocation()
        } else {
            this.lastLocationCallBack?.onErrorCallback()
        }
    }


    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // The cached last location is never passed on: a successful lookup only triggers a fresh
        // update request, and a failed lookup reports nothing.
        val lastLoc: Task<Location>? = this.fusedLocationClient?.lastLocation
        lastLoc?.addOnSuccessListener {
            requestLocationUpdates(getLocationCallback())
        }
    }

    private fun getLocationCallback(): LocationCallback {
        return object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // Only the first location of a non-empty batch is delivered, then this same
                // callback is removed, making the request one-shot.
                if (locationResult != null && locationResult.locations.isNotEmpty()) {
                    lastLocationCallBack?.onSuccessCallback(locationResult.locations[0])
                    removeLocationUpdates(this)
                }
            }

            override fun onLocationAvailability(availability: LocationAvailability?) {
                // Errors only when availability is lost and both GPS and network providers report
                // off; if the system service is missing, both checks are null and updates keep
                // running.
                if (availability?.isLocationAvailable != true) {
                    val isGpsEnabled = locationManager?.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                    val isNetworkEnabled = locationManager?.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
                    if (isGpsEnabled != null && isNetworkEnabled != null && !isGpsEnabled && !isNetworkEnabled) {
                        lastLocationCallBack?.onErrorLocationDisabled()
                        removeLocationUpdates(this)
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(locationCallBack: LocationCallback) {
        try {
            this.fusedLocationClient?.requestLocationUpdates(mLocationRequest, locationCallBack, null)
        } catch (e: SecurityException) {
            logToCrashlytics(e, "requestLocationUpdates - getLastLocation")
        }
    }

    @SuppressLint("MissingPermission")
    private fun removeLocationUpdates(locationCallBack: LocationCallback): Task<Void>? {
        return fusedLocationClient?.removeLocationUpdates(locationCallBack)
    }

    interface LastLocationCallBack {
        fun onSuccessCallback(location: Location)
        fun onErrorCallback()
        /**
         * The default argument is a user-facing prompt to turn geolocation on.
         */
        fun onErrorLocationDisabled(textError: String = "Включите геолокацию на своём телефоне")
    }
}
