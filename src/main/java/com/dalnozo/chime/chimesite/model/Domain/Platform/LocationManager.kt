/*
 * Keeps the most recent device location from Google Play services' fused location provider and
 * returns it as a ChimeLocation snapshot. The init block creates the fused client, the settings
 * client and one shared callback that writes each result's last location into mCurrentLocation.
 * Both start methods first check the device's location settings for their request. Only if that
 * check succeeds do they register the shared callback, so updates from either mode overwrite the
 * same field. getLocation reads that field, and stopLocationUpdates unregisters the shared
 * callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import android.location.Location
import android.os.Looper
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class LocationManager(val chimeAndroidApplication: ChimeAndroidApplication) {
    private var latitude: String? = null
    private var longitude: String? = null
    private var mCurrentLocation: Location? = null

    private var mLastUpdateTime: String? = null

    private var isRunning = false

    /**
     * Updates are requested every 10000 ms (10 s) in high-accuracy mode.
     */
    private val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 10000
    /**
     * Half the normal interval: 10000 / 2 = 5000 ms. The provider may deliver results as often as
     * every 5 s when fixes are available sooner.
     */
    private val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = (UPDATE_INTERVAL_IN_MILLISECONDS / 2).toLong()

    private val REQUEST_CHECK_SETTINGS = 100

    //provides access to the Fused Location Provider API
    private lateinit var mFusedLocationClient: FusedLocationProviderClient

    //provides access to the Location Settings API
    private lateinit var mSettingsClient: SettingsClient

    //Callback for location events
    private lateinit var mLocationCallback: LocationCallback

    /**
     * These run on construction, so the lateinit clients and callback are set before any start,
     * stop or read method can touch them.
     */
    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(chimeAndroidApplication.applicationContext)
        mSettingsClient = LocationServices.getSettingsClient(chimeAndroidApplication.applicationContext)

        mLocationCallback = object: LocationCallback(){
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // lastLocation is the newest fix in the batch. It replaces the previous value, and
                // getLocation copies from it.
                mCurrentLocation = locationResult.lastLocation
            }
        }
    }

    /**
     * The settings check is asynchronous, so this returns before any update is requested.
     * Looper.myLooper() is read inside the success listener, which Task runs on the main thread by
     * default, so results arrive on the main looper.
     */
    fun startHighAccuracyManager(){
        val accurateLocationRequest = LocationRequest()
        accurateLocationRequest.interval = UPDATE_INTERVAL_IN_MILLISECONDS
        accurateLocationRequest.fastestInterval = FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS
        accurateLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(accurateLocationRequest)
        val locationSettingsRequest = builder.build()


        mSettingsClient
            .checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse>{
                override fun onSuccess(response: LocationSettingsResponse?) {
                    //noinspection MissingPermission
                    mFusedLocationClient.requestLocationUpdates(accurateLocationRequest, mLocationCallback, Looper.myLooper())

                }
            })
            .addOnFailureListener(object : OnFailureListener{
                override fun onFailure(e: Exception) {
                    val statusCode = (e as ApiException).statusCode
                    when(statusCode){
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->{

                        }
                    }

                }
            })

    }

    /**
     * Removing the shared callback ends the requests made by either start method. mCurrentLocation
     * is not cleared, so getLocation keeps returning the last fix afterward.
     */
    fun stopLocationUpdates(){
        mFusedLocationClient
            .removeLocationUpdates(mLocationCallback)
            .addOnCompleteListener {

            }
    }

    /**
     * Only the priority is set, so interval and fastest interval keep LocationRequest's defaults
     * rather than the 10 s / 5 s used above. The callback is the same as in high-accuracy mode, so
     * results from both modes land in mCurrentLocation.
     */
    fun startLowPowerManager(){
        val lowpowerLocationRequest = LocationRequest()
        lowpowerLocationRequest.priority = LocationRequest.PRIORITY_LOW_POWER

        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(lowpowerLocationRequest)
        val locationSettingsRequest = builder.build()


        mSettingsClient
            .checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse>{
                override fun onSuccess(response: LocationSettingsResponse?) {
                    //noinspection MissingPermission
                    mFusedLocationClient.requestLocationUpdates(lowpowerLocationRequest, mLocationCallback, Looper.myLooper())

                }
            })
            .addOnFailureListener(object : OnFailureListener{
                override fun onFailure(e: Exception) {
                    val statusCode = (e as ApiException).statusCode
                    when(statusCode){
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->{

                        }
                    }

                }
            })

    }

    /**
     * Returns null until the first location result has arrived. After that, each call builds a new
     * ChimeLocation copied from the stored fix.
     */
    fun getLocation() : ChimeLocation?{
        if(mCurrentLocation == null)
            return null

        val location = ChimeLocation()
        // The ?. calls remain because Kotlin cannot smart-cast a mutable property after the null
        // check.
        location.lon = mCurrentLocation?.longitude
        location.lat = mCurrentLocation?.latitude
        location.provider = mCurrentLocation?.provider
        location.accuracy = mCurrentLocation?.accuracy
        location.speed = mCurrentLocation?.speed

        return location
    }

}
