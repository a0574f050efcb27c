/*
 * Tracks the device location through the fused location provider using low-power periodic
 * requests. On each fix it stores the coordinates in LocationPrefs, sends them to the server
 * through ApiService, and asks the geocode endpoint for a place name to save as locationName. The
 * init block builds the client, callback and request. startLocationUpdates registers the callback
 * only when fine location permission is granted, and stopLocationUpdates removes that same
 * callback. Both API calls ignore errors, and the update call also ignores its response.
 */
package com.project.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper

import androidx.core.content.ContextCompat

import com.base.api.errors.BaseError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.project.BuildConfig
import com.project.prefers.LocationPrefs

import java.text.DateFormat
import java.util.Date
import java.util.Locale

import unnamed.ApiResponse
import unnamed.ApiService

class LocationFetcher(val api: ApiService?, var mContext: Activity) {

    private var mCurrentLocation: Location? = null

    /**
     * Time of day of the latest fix, formatted with the default locale's time format.
     */
    private var mLastUpdateTime: String? = null
    private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10000
    private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 100000
    /**
     * Tag strings passed as the first argument of the two ApiService calls.
     */
    private val UPDATE_LOCATION_LOADER = "update_location_loader"
    private val GET_LOCATION_NAME = "get_location_name"

    /**
     * Provides the entry point to the Fused Location Provider API.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Provides access to the Location Settings API.
     */
    private var mSettingsClient: SettingsClient? = null

    /**
     * Callback for Location events.
     */
    private var mLocationCallback: LocationCallback? = null

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private var mLocationRequest: LocationRequest? = null

    /**
     * Stores the types of location services the client is interested in using.
     */
    private var mLocationSettingsRequest: LocationSettingsRequest? = null

    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
        mSettingsClient = LocationServices.getSettingsClient(mContext)

        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                // getLastLocation gives the newest location in the delivered batch, and the field
                // is set before doOnLocationChanged reads it.
                mCurrentLocation = locationResult!!.getLastLocation()
                mLastUpdateTime = DateFormat.getTimeInstance().format(Date())
                doOnLocationChanged(mCurrentLocation)
            }
        }

        mLocationRequest = LocationRequest()
        mLocationRequest?.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
        mLocationRequest?.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
        mLocationRequest?.setPriority(LocationRequest.PRIORITY_LOW_POWER)

        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        mLocationRequest?.let {
            builder.addLocationRequest(it)
            mLocationSettingsRequest = builder.build()
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone returns false and
     * updates are never requested.
     */
    private fun checkPermissions(): Boolean {
        val permissionState: Int = ContextCompat.checkSelfPermission(
            mContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return permissionState == PackageManager.PERMISSION_GRANTED
    }


    private fun doOnLocationChanged(location: Location?) {
        if (location == null) {
            return
        }
        // Coordinates are read from mCurrentLocation rather than the parameter. The two are the
        // same object when called from the callback, so the 0.0 fallback is not reached there.
        LocationPrefs.get().latitude = mCurrentLocation?.latitude ?: 0.0
        LocationPrefs.get().longitude = mCurrentLocation?.longitude ?: 0.0

        upDateLocationToSever(LocationPrefs.get().latitude, LocationPrefs.get().longitude)
        val language = Locale.getDefault().language
        // With latitude 48.85, longitude 2.35 and language "fr", the request ends in
        // "/maps/api/geocode/json?latlng=48.85,2.35&sensor=false&language=fr". The doubles use
        // Kotlin's default toString.
        val requestTransLate =
            "${BuildConfig.GEOCODE_URL}/maps/api/geocode/json?latlng=${LocationPrefs.get().latitude},${LocationPrefs.get().longitude}&sensor=false&language=$language"
        api?.getNameLocation(
            GET_LOCATION_NAME,
            requestTransLate,
            { _: String, _: BaseError ->
                // on error
            },
            { _: String, response: GoogleAddressResponse ->

                var size = (response.results?.size ?: 0)
                // Only the first result's formatted_address is saved; null or empty results leave
                // the stored locationName unchanged.
                if (size>0){
                    LocationPrefs.get().locationName = response.results?.get(0)?.formatted_address
                }
            })
    }

    private fun upDateLocationToSever(latitude: Double, longitude: Double) {
        // The constructor receives longitude first, then latitude.
        var param = UpdateLocationRequest(longitude, latitude)
        api?.upDateLocation(UPDATE_LOCATION_LOADER, param, { _: String, _: BaseError ->
            //On error
        }, { _: String, _: ApiResponse<String> ->
            //No response
        })
    }


    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Without the permission this returns silently and registers nothing.
        if (checkPermissions()) {
            // Fixes are delivered on the looper of the calling thread, so call this from a thread
            // that has one, such as the main thread.
            mFusedLocationClient?.requestLocationUpdates(
                mLocationRequest!!,
                mLocationCallback!!, Looper.myLooper()
            )
        }
    }

    fun stopLocationUpdates() {
        // Removes the callback instance created in init, which is the one registered by
        // startLocationUpdates.
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback!!)
    }
}
