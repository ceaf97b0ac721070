package com.dalnozo.chime.chimesite.view.Punches

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.LocationManager
import com.dalnozo.chime.chimesite.view.Main.Main
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The texts of the rows of the front screen's list, row by row. */
fun AppHost.rows(): List<List<String>> {
    val list = top!!.findViewById<RecyclerView>(R.id.rv_vertical)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 5000)
    return (0 until (list.adapter?.itemCount ?: 0)).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView) }
}

/** Taps the row of the front screen's list that shows [text]. */
fun AppHost.tapRow(text: String) {
    val index = rows().indexOfFirst { text in it }
    check(index >= 0) { "No row shows $text: ${rows()}" }
    top!!.findViewById<RecyclerView>(R.id.rv_vertical).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    settle()
}

fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * What outlives a test in this JVM, cleared before and after each: granted permissions, and the
 * static view model factory that would give Main a view model of an earlier test's Application.
 */
fun AppHost.clearLeftovers() {
    shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Grants what the front screen asked for, as the user would in the system's dialog (if it asked). */
fun AppHost.grantAsked() {
    val asker = top!!
    val request = shadowOf(asker).lastRequestedPermission ?: return
    shadowOf(app).grantPermissions(*request.requestedPermissions)
    asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
    settle()
}

/**
 * The fused location provider can't run here (no Google Play services): the fix it would deliver
 * is handed to the callback the app's LocationManager registered with it.
 */
fun AppHost.feedLocation(lat: Double, lon: Double) {
    val location = Location("fused").apply { latitude = lat; longitude = lon }
    val callback = LocationManager::class.java.getDeclaredField("mLocationCallback").apply { isAccessible = true }
    (callback.get(app.locationManager) as LocationCallback).onLocationResult(LocationResult.create(listOf(location)))
}

/** An Eddystone-UID beacon in range: the AltBeacon stand-in reports it to the app's ranging. */
fun AppHost.deliverBeacon(namespace: String, instance: String) = assertTrue(BeaconManager.getInstanceForApplication(app)
    .deliverBeacons(Region("all-beacons-region", null, null, null), listOf(Beacon(listOf(Identifier.parse(namespace), Identifier.parse(instance)), 2.0))))
