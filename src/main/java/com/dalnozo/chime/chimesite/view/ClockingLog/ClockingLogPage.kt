/*
 * Shows the details of one clocking record: the person, total time, a clock-in section, an
 * optional clock-out section, photo thumbnails and a map of where it happened. onCreate builds the
 * repositories on the application's shared web client, reads the Clocking from the "clockingLog"
 * intent extra, then calls setViews and initMap. setViews fills the text fields and starts the
 * profile-picture and photo loads; their callbacks post each bitmap back through runOnUiThread.
 * initMap waits for the map to be ready, then adds markers, the project geofence circle and a
 * camera move, or shows a no-GPS panel instead. The repositories and uiViewController must be
 * assigned before setViews runs, because its code and click handlers use them.
 */
package com.dalnozo.chime.chimesite.view.ClockingLog

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Clockings.OkHttpClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.OkHttpElectronicDocumentRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Read-only detail screen for a single Clocking; it sends no changes back through the repositories
 * shown here.
 */
class ClockingLogPage : ChimeAppCompatActivityBase() {

    private var clockingRepository: IClockingRepository? = null
    internal lateinit var contactRepository: IContactRepository
    private lateinit var documentRepository: IElectronicDocumentRepository

    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clocking_log_page)

        // All three repositories share the application's web client.
        clockingRepository = OkHttpClockingRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        contactRepository = OkHttpContactRepository(
            chimeApplication,
            chimeApplication.webClient
        )
        documentRepository =
            OkHttpElectronicDocumentRepository(
                chimeApplication,
                chimeApplication.webClient
            )

        // A plain cast, so a missing extra throws here. Any caller must put a serializable
        // Clocking under the "clockingLog" key.
        val clockingLog = intent.getSerializableExtra("clockingLog") as Clocking

        // Created before setViews so the photo click handlers set up there always find it
        // assigned.
        uiViewController = UIViewController(this)
        setViews(clockingLog)
        initMap(clockingLog)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    private fun setViews(clockingLog: Clocking) {
        // onCreate already runs on the UI thread, so this block runs at once. The total-time label
        // keeps only the first eight characters of currentTime, e.g. "01:23:45.678" becomes
        // "01:23:45", so a shorter non-null value would make substring throw. Each string lookup
        // falls back to English text when no translation is found.
        runOnUiThread {
            // The id is asserted non-null. The bitmap callback may arrive on another thread, so it
            // posts back to the UI thread before touching the view.
            contactRepository.getProfilePicture(clockingLog.resourceEntityReference.id!!) { bitmap ->
                runOnUiThread {
                    (findViewById<CircleImageView>(R.id.iv_profilepicture)).setImageBitmap(bitmap)
                }
            }
            (findViewById<TextView>(R.id.tv_username)).text = clockingLog.resourceEntityReference.displayName
            (findViewById<TextView>(R.id.tv_entitytype)).text =
                clockingLog.resourceEntityReference.entityType
            (findViewById<TextView>(R.id.tv_totaltime)).text =
                (chimeMobileContext().stringManager.getString(
                    "56e448ac-8d7f-4c5e-afa5-f606f7f4a5c1"
                ) ?: "Total time") + ": " + clockingLog.currentTime?.substring(0, 8)

            (findViewById<ConstraintLayout>(R.id.container)).setBackgroundColor(chimeMobileContext().BackGroundColour())
            (findViewById<ConstraintLayout>(R.id.vw_colourview)).setBackgroundColor(chimeMobileContext().PrimaryColour())

            // The clock-in section is always filled; the clock-out section only once the person is
            // no longer clocked in.
            setClockInViews(clockingLog)

            // Must run after setClockInViews, which hides the clock-out container that this call
            // makes visible again.
            if (!clockingLog.isClockedIn)
                setClockOutViews(clockingLog)
        }
    }

    /**
     * Fills the clock-in half of the screen and hides the clock-out container. The clock-in time
     * is converted from "yyyy-MM-dd'T'HH:mm:ss" to "HH:mm a", so a value ending in "T09:30:00"
     * shows as "09:30 AM". clockIn is asserted non-null.
     */
    fun setClockInViews(clockingLog: Clocking) {
        val rv = (findViewById<RecyclerView>(R.id.rv_horizontal_in))
        rv.setLayoutManager(LinearLayoutManager(this))
        // Lists the clock-in status indicators vertically in the recycler view.
        val adapter = ClockingStatusAdapter(this, clockingLog.clockInStatusIndicators, true)
        rv.adapter = adapter

        (findViewById<LinearLayout>(R.id.li_clockout)).setVisibility(View.GONE)
        (findViewById<ImageView>(R.id.iv_clock_in)).setImageDrawable(chimeApplication.chimeImages.startOnSite)

        // Without a clock-in photo reference, no load starts and the image view keeps its layout
        // default.
        if (clockingLog.clockInPhotoEntityReference != null) {
            documentRepository.GetImageThumbnailById(
                chimeApplication,
                clockingLog.clockInPhotoEntityReference.id!!
            ) { bitmap ->
                runOnUiThread {
                    (findViewById<ImageView>(R.id.iv_clockinimage)).setImageBitmap(bitmap)
                }
            }

        }
        (findViewById<TextView>(R.id.tv_clockintime)).text = chimeMobileContext().stringManager.getString(
            "0c0d6f20-9851-4c09-8452-0197fcce6cb9",
            "Started at Site"
        ) + ": " + ChimeAndroidApplication.convertDateTime(
            clockingLog.clockIn!!,
            "yyyy-MM-dd'T'HH:mm:ss",
            "HH:mm a"
        )
        // The label defaults to a two-line "Open Profile" when no translation is found.
        findViewById<Button>(R.id.btn_profile).text = chimeMobileContext().stringManager.getString(
            "9f5f2cf8-b79a-4b6c-8b43-ffda074e10b4",
            "Open\nProfile"
        )
        // Opens the contact screen for the clocked person, passing the resource id as "userId"
        // along with the display name.
        findViewById<Button>(R.id.btn_profile).setOnClickListener {
            startActivity(
                Intent(this, ContactDetailsView::class.java).putExtra(
                    "userId",
                    clockingLog.resourceEntityReference.id
                ).putExtra("name", clockingLog.resourceEntityReference.displayName)
            )
        }
        (findViewById<ImageView>(R.id.iv_clockinimage)).setOnClickListener { uiViewController.showLargeImage((findViewById<ImageView>(R.id.iv_clockinimage)).drawable) }
    }

    /**
     * Mirror of setClockInViews for the clock-out half: shows the container, loads the clock-out
     * photo and formats the clock-out time the same way. clockOut is asserted non-null, so call
     * this only for records that are no longer clocked in.
     */
    fun setClockOutViews(clockingLog: Clocking) {
        val srv = (findViewById<RecyclerView>(R.id.rv_horizontal_out))
        srv.setLayoutManager(LinearLayoutManager(this))
        val sadapter = ClockingStatusAdapter(this, clockingLog.clockOutStatusIndicators, true)
        srv.adapter = sadapter
        (findViewById<LinearLayout>(R.id.li_clockout)).setVisibility(View.VISIBLE)
        (findViewById<ImageView>(R.id.iv_clock_out)).setImageDrawable(chimeApplication.chimeImages.stopOnSite)

        // The thumbnail is only requested when a clock-out photo reference exists.
        if (clockingLog.clockOutPhotoEntityReference != null) {
            documentRepository.GetImageThumbnailById(
                chimeApplication,
                clockingLog.clockOutPhotoEntityReference.id!!
            ) { bitmap ->
                runOnUiThread {
                    (findViewById<ImageView>(R.id.iv_clockoutimage)).setImageBitmap(
                        bitmap
                    )
                }
            }

        }
        (findViewById<TextView>(R.id.tv_clockouttime)).text = chimeMobileContext().stringManager.getString(
            "c16f387f-5393-4d1d-a81e-cb25a3ac2023",
            "Stopped at Site"
        ) + ": " + ChimeAndroidApplication.convertDateTime(
            clockingLog.clockOut!!,
            "yyyy-MM-dd'T'HH:mm:ss",
            "HH:mm a"
        )

        (findViewById<ImageView>(R.id.iv_clockoutimage)).setOnClickListener { uiViewController.showLargeImage((findViewById<ImageView>(R.id.iv_clockoutimage)).drawable) }
    }


    /**
     * A non-null clockInLat decides between the map and the no-GPS panel. clockInLng is then
     * asserted non-null as well.
     */
    private fun initMap(clockingLog: Clocking) {
        if (clockingLog.clockInLat != null) {
            val mapFragment =
                supportFragmentManager.findFragmentById(R.id.gm_map) as SupportMapFragment
            // Everything below runs in the map-ready callback, after onCreate has returned.
            mapFragment.getMapAsync { googleMap ->
                googleMap.addMarker(
                    MarkerOptions().position(LatLng(clockingLog.clockInLat!!, clockingLog.clockInLng!!)).title(
                        chimeMobileContext().stringManager.getString(
                            "d25ca054-0788-4200-beb3-e3368a12f16c"
                        ) ?: "Clock In"
                    ).draggable(false)
                )
                // Only latitude is checked here; longitude is then asserted, so a coordinate with
                // a latitude but no longitude would throw.
                if (clockingLog.projectGeoCoordinate != null && clockingLog.projectGeoCoordinate.latitude != null)
                    googleMap.addMarker(
                        MarkerOptions().position(
                            LatLng(
                                clockingLog.projectGeoCoordinate.latitude!!,
                                clockingLog.projectGeoCoordinate.longitude!!
                            )
                        ).title("Project LocationManager").draggable(false)
                    )

                // Shade the project's geofence area around its coordinate
                if (clockingLog.projectSiteGeofenceRadiusInMetres != null && clockingLog.projectGeoCoordinate != null &&
                    clockingLog.projectGeoCoordinate.latitude != null && clockingLog.projectGeoCoordinate.longitude != null) {
                    // Radius is in metres around the project coordinate. The fill is ARGB: alpha
                    // 0x55 (85 of 255, about a third opaque) over pure green, so the map stays
                    // visible beneath it.
                    val circle = CircleOptions()
                        .center(
                            LatLng(
                                clockingLog.projectGeoCoordinate.latitude!!,
                                clockingLog.projectGeoCoordinate.longitude!!
                            )
                        )
                        .radius(clockingLog.projectSiteGeofenceRadiusInMetres!!)
                        .strokeWidth(0.4f)
                        .fillColor(0x5500FF00)
                    // Added after the markers, regardless of whether the person is still clocked
                    // in.
                    googleMap.addCircle(circle)
                }


                // Camera choice: a clocked-out record with clock-out coordinates zooms to level 15
                // on the clock-out point and gets a clock-out marker. A clocked-out record without
                // them leaves the camera where it is. A record still clocked in zooms to level 15
                // on the clock-in point.
                if (!clockingLog.isClockedIn) {
                    if (clockingLog.clockOutLat != null) {
                        googleMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(clockingLog.clockOutLat!!, clockingLog.clockOutLng!!),
                                15f
                            )
                        )

                        // Uses the same non-null clockOutLat check as the camera move above, with
                        // clockOutLng asserted.
                        googleMap.addMarker(
                            MarkerOptions().position(
                                LatLng(
                                    clockingLog.clockOutLat!!,
                                    clockingLog.clockOutLng!!
                                )
                            ).title(
                                chimeMobileContext().stringManager.getString("7e9469dc-7695-4c5d-a1b6-4fa81997175f") ?: "Clock Out"
                            ).draggable(false)
                        )
                    }
                } else
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                clockingLog.clockInLat!!,
                                clockingLog.clockInLng!!
                            ),
                            15f
                        )
                    )
            }
        } else {
            (findViewById<LinearLayout>(R.id.li_gm)).setVisibility(View.GONE)
            (findViewById<LinearLayout>(R.id.li_nogps)).setVisibility(View.VISIBLE)
        }
    }
}
