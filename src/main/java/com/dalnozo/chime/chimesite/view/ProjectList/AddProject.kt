/*
 * Drives a screen for creating a site. The user finds a location either by postcode lookup against
 * the app's API or by free-text geocoding, confirms it on a map, optionally sizes a geofence
 * circle, names the site and posts it. Both search paths write latitude, longitude, a "longitude,
 * latitude" geoLocation string and an address into the shared projectAdd, and initMap reads those
 * fields to place a draggable pin. The geofence watcher and the create request read the same
 * fields, so the map and the posted payload follow whichever location was set last: by search, by
 * spinner selection or by dragging the pin. Network and geocoding work runs off the main thread,
 * and view updates are posted back through runOnUiThread.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.IPostalAddressRepository
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models.PostalAddress
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.OkHttpPostalAddressRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.ProjectAdd
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_add_project.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException

/**
 * Activity whose fields carry search results and map state between callbacks; projectAdd is the
 * one record every location path writes to and addProject reads from.
 */
class AddProject : ChimeAppCompatActivityBase() {

    /**
     * addressList and addressNameList are rebuilt together by getAddressList, so index i in the
     * spinner's name list matches index i here; onItemSelected depends on that alignment.
     */
    lateinit var addressList: ArrayList<PostalAddress>
    lateinit var addressNameList: ArrayList<String>
    /**
     * Null until the map fragment delivers its map in initMap's ready callback; every use goes
     * through ?. so clearing or drawing before then does nothing.
     */
    var googleMap: GoogleMap? = null
    /**
     * Rebuilt on each initMap call and after each drag so it carries the current coordinates; the
     * geofence watcher re-adds it after clearing the map.
     */
    lateinit var mapPin: MarkerOptions
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var mapCircle: CircleOptions
    lateinit var uiViewController: UIViewController
    private lateinit var postalAddressRepository: IPostalAddressRepository
    /**
     * Chooses the path btn_search takes: false means postcode lookup (the default, and after
     * postcodeUI), true means free-text geocoding (after manualUI).
     */
    private var isManualEnter: Boolean = false

    var projectAdd = ProjectAdd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_project)

        uiViewController = UIViewController(this)
        postalAddressRepository = OkHttpPostalAddressRepository(chimeApplication, chimeApplication.webClient)

        setViews()

        btn_postcodesearch.setOnClickListener { postcodeUI() }
        btn_manualsearch.setOnClickListener { manualUI() }

        btn_search.setOnClickListener {

            // Blank or whitespace-only input shows a prompt instead of searching.
            if (et_address.text.toString().trim().isNotEmpty()) {
                if (isManualEnter) {
                    val addressText = et_address.text.toString()
                    // The Geocoder call blocks, so it runs on a plain thread; the text is read on
                    // the main thread beforehand, and the result comes back through runOnUiThread
                    // before the map or a dialog is touched.
                    Thread {
                        val found = getLocationFromAddress(addressText)
                        runOnUiThread {
                            if (found) {
                                initMap()
                            } else {
                                uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("6c1cd786-d234-4ce5-b93f-6f00c1a14870", "There seems to be a problem finding that address"))
                            }
                        }
                    }.start()

                } else {
                    // Postcode path: getAddressList fills the spinner, and the map appears only
                    // once an entry is selected.
                    getAddressList(et_address.text.toString())

                }

            } else {
                uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334", "Please enter your postcode"))
            }
        }

        sp_address.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Longitude comes first, e.g. lat 51.5 and lon -0.12 give "-0.12, 51.5", the same
                // order getLocationFromAddress and addProject use.
                projectAdd.geoLocation = "${addressList[p2]!!.lon}, ${addressList[p2]!!.lat}"
                projectAdd.lat = addressList[p2]!!.lat
                projectAdd.lng = addressList[p2]!!.lon
                projectAdd.address = addressList[p2]!!.addressSummary

                initMap()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        et_geofence.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Empty text or a missing location skips drawing; mapPin is lateinit, so its
                // isInitialized check is what keeps the later addMarker from throwing.
                if (p0.toString().isNotEmpty() && projectAdd.lat != null && projectAdd.lng != null && ::mapPin.isInitialized) {
                    // Clearing removes the previous circle and the pin together, so both are
                    // redrawn below and at most one circle is shown.
                    googleMap?.clear()
                    // Relies on lat and lng being set and on mapPin existing, both of which
                    // initMap needs first; the condition above skips drawing until then.
                    mapCircle = CircleOptions()
                        .center(LatLng(projectAdd.lat!!, projectAdd.lng!!))
                        .radius(circleRadius(p0.toString())) // In meters
                        .strokeWidth(0.4f)
                        .fillColor(0x5500ff00)

                    googleMap?.addCircle(mapCircle)
                    googleMap?.addMarker(mapPin)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })

        // Only the site name is required; address, geofence and reference are optional.
        btn_addproject.setOnClickListener {
            if (et_projectname.text.toString().trim().isNotEmpty()) {
                addProject()
            } else {
                uiViewController.showDialogWithMessage(chimeMobileContext().stringManager.getString("e3dc0502-c7fc-46ba-b62b-df4308c52394", "You need to add a name for the site"))
            }
        }

        iv_back.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Requests addresses for a postcode from the AddressLookup endpoint, parses the "records"
     * array into addressList and each record's "fullAddressSummary" into addressNameList, then
     * binds the names to sp_address. Both lists are replaced first, so a repeat search starts
     * empty.
     */
    fun getAddressList(postcode: String) {

        addressList = ArrayList()
        addressNameList = ArrayList()
        val url = chimeMobileContext().GetBaseApiUrl() + "/AddressLookup/Find/$postcode"

        // Posting the dialog to the UI thread lets this method be called off the main thread.
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }

        // enqueue runs the request asynchronously; its callbacks do not run on the main thread,
        // which is why the adapter is set through runOnUiThread.
        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.getRequest(url, this)).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {
                uiViewController.dismissDialog()
                uiViewController.showErrorDialog(chimeMobileContext().stringManager.getString("cc408ed2-db0d-4472-96e0-8f70e7a2ebcd") ?: "Something went wrong finding your address", e.toString(), "0", url)
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                // The body is read into a string once here, because an OkHttp response body can be
                // consumed only once.
                val responseBody = response.body()?.string()

                uiViewController.dismissDialog()

                if (code == 200) {
                    val json = JSONObject(responseBody)
                    val addressListJson = json.getJSONArray("records")

                    // Each record is read twice: Gson maps the whole object to PostalAddress, and
                    // the spinner label is taken separately from the same JSON.
                    for (i in 0 until addressListJson.length()) {
                        val address: PostalAddress =
                            Gson().fromJson(addressListJson.getJSONObject(i).toString(), PostalAddress::class.java)
                        addressList.add(address)
                        addressNameList.add(addressListJson.getJSONObject(i).getString("fullAddressSummary"))

                    }
                    runOnUiThread {

                        sp_address.adapter = ArrayAdapter<String>(
                            this@AddProject,
                            android.R.layout.simple_spinner_dropdown_item,
                            addressNameList
                        )
                    }
                } else if (code == 401) {
                    // On 401 the client reauthenticates and then repeats the lookup for the same
                    // postcode, which resets the lists again.
                    chimeApplication.webClient.reAuthenticate {
                        getAddressList(postcode)
                    }
                } else {

                    uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager.getString("cc408ed2-db0d-4472-96e0-8f70e7a2ebcd") ?: "Something went wrong finding your address",
                        responseBody!!,
                        code.toString(),
                        url
                    )
                }

            }
        })
    }

    /**
     * Geocodes free text and, on success, stores the first match's coordinates in projectAdd with
     * the typed text as the address. Returns false when the geocoder returns null or anything
     * throws; an empty result list makes address[0] throw, so the catch returns false for it too.
     * getFromLocationName blocks, so callers run this on a background thread.
     */
    private fun getLocationFromAddress(strAddress: String): Boolean {
        runOnUiThread{
            uiViewController.displayProgressDialog(this)
        }


        val coder = Geocoder(this)
        val address: List<Address>?

        try {
            // Up to five matches are requested, but only the first is used.
            address = coder.getFromLocationName(strAddress, 5)
            if (address == null) {
                runOnUiThread{
                    uiViewController.dismissDialog()
                }
                return false
            }
            val location = address[0]
            projectAdd.lat = location.latitude
            projectAdd.lng = location.longitude
            projectAdd.geoLocation = "${address[0].longitude}, ${address[0].latitude}"
            projectAdd.address = strAddress

            runOnUiThread{
                uiViewController.dismissDialog()
            }

        } catch (ex: Exception) {
            runOnUiThread{
                uiViewController.dismissDialog()
            }
            return false
        }
        return true

    }

    /**
     * Builds the create payload and POSTs it to the Project/Create endpoint. Fixed type and status
     * values are sent with the site name, which fills both name and displayName.
     */
    fun addProject(){
        uiViewController.displayProgressDialog(this)

        val url = chimeMobileContext().GetBaseApiUrl() + "/Project/Create"

        val postObject = JSONObject()
        postObject.put("projectTypeId", 20)
        postObject.put("projectTypeName", "ChimeTime")
        postObject.put("name", et_projectname.text.toString())
        postObject.put("displayName", et_projectname.text.toString())
        postObject.put("statusId", 5)
        postObject.put("statusName", "Live")
        postObject.put("isClockingInOutEnabled", true)

        // geoLocation is sent only once a location exists, written as "lng, lat"; lat 51.5 and lng
        // -0.12 give "-0.12, 51.5".
        if (projectAdd.lat != null) {
            postObject.put("geoLocation", "${projectAdd.lng}, ${projectAdd.lat}")
        }
        // Geofence radius and reference are added only when their fields are non-blank.
        if (et_geofence.text.toString().trim().isNotEmpty()) {
            postObject.put("siteGeofenceRadiusInMetres", et_geofence.text)
        }

        if (et_reference.text.toString().trim().isNotEmpty()) {
            postObject.put("ref", et_reference.text)
        }

        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.postRequest(url, this, postObject)).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {
                uiViewController.dismissDialog()
                uiViewController.showErrorDialog(
                    chimeMobileContext().stringManager.getString("99f8e967-82a1-46ca-9c50-bf483a7bdf67") ?: "Something went wrong adding your site",
                    e.toString(),
                    "0",
                    url
                )
            }

            override fun onResponse(call: Call, response: Response) {
                uiViewController.dismissDialog()
                val code = response.code()
                val responseBody = response.body()?.string()

                // On 200 a success dialog is shown, and its callback finishes the activity.
                if (code == 200) {
                    runOnUiThread {
                        uiViewController.showSuccessDialog(this@AddProject, {
                            finish()
                        })
                    }
                } else if (code == 401) {
                    // After reauthentication the whole method runs again, rebuilding the payload
                    // from the current field values and showing the progress dialog again.
                    chimeApplication.webClient.reAuthenticate {
                        addProject()
                    }
                } else {
                    uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager.getString("99f8e967-82a1-46ca-9c50-bf483a7bdf67") ?: "Something went wrong adding your site",
                        responseBody!!,
                        code.toString(),
                        url
                    )
                }

            }

        })

    }

    /**
     * Shows the map container, rebuilds the pin from projectAdd and requests the map
     * asynchronously. projectAdd.lat and lng must already be set or the !! calls throw; both
     * callers run it just after a search or a selection has stored coordinates.
     */
    private fun initMap() {
        li_map.visibility = View.VISIBLE
        googleMap?.clear()
        // create marker
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.gm_map) as SupportMapFragment

        mapPin = MarkerOptions().position(LatLng(projectAdd.lat!!, projectAdd.lng!!))
            .title(chimeMobileContext().stringManager.getString("4fb66fc8-0fb9-4c6f-887a-37a0e1b5f23e") ?: "Site LocationManager").draggable(true)
        // Each call requests the map again and registers a fresh ready callback and drag listener;
        // the map is stored in googleMap for the geofence watcher.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(p0: GoogleMap) {
                googleMap = p0

                // The camera moves only when geoLocation is set, zooming to level 15 on the stored
                // coordinates.
                if (projectAdd.geoLocation != null) {
                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(projectAdd.lat!!, projectAdd.lng!!),
                            15f
                        )
                    )

                    googleMap?.addMarker(mapPin)
                }

                googleMap?.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
                    // After a drag, projectAdd's lat and lng follow the pin, so addProject and the
                    // next geofence circle use the new spot. geoLocation and address keep their
                    // earlier values, but addProject builds its own string from lat and lng.
                    override fun onMarkerDragEnd(marker: Marker) {
                        projectAdd.lat =marker!!.position.latitude
                        projectAdd.lng =marker!!.position.longitude
                        mapPin = MarkerOptions().position(LatLng(projectAdd.lat!!, projectAdd.lng!!))
                            .title(chimeMobileContext().stringManager.getString("4fb66fc8-0fb9-4c6f-887a-37a0e1b5f23e") ?: "Site LocationManager").draggable(true)

                        // Clearing also removes any geofence circle; it is redrawn only on the
                        // next edit of et_geofence.
                        googleMap?.clear()
                        googleMap?.addMarker(mapPin)
                    }

                    override fun onMarkerDrag(marker: Marker) {

                    }

                    override fun onMarkerDragStart(marker: Marker) {

                    }

                })
            }
        })
    }

    /**
     * Parses the geofence text as metres, e.g. "25" gives 25.0. Text that does not parse, such as
     * "12a" or a lone "-", gives 0.0 instead of throwing, so a half-typed value draws no visible
     * circle.
     */
    private fun circleRadius(radius: String) : Double{
        return try {
            radius.toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }
    }

    /**
     * Highlights the postcode tab, shows the search button and spinner, clears the input and sets
     * btn_search to the postcode lookup path.
     */
    private fun postcodeUI() {
        btn_postcodesearch.background = resources.getDrawable(R.drawable.rounded_wizard_number_current)
        btn_postcodesearch.setTextColor(resources.getColor(R.color.lightColour))

        btn_manualsearch.background = resources.getDrawable(R.drawable.rounded_wizard_number)
        btn_manualsearch.setTextColor(resources.getColor(R.color.colorPrimaryDark))

        btn_search.visibility = View.VISIBLE
        sp_address.visibility = View.VISIBLE
        et_address.setText("")
        isManualEnter = false

        et_address.setHint(chimeMobileContext().stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334") ?: "Please enter your postcode")

    }

    /**
     * Free-text counterpart of postcodeUI. The spinner is hidden because geocoding keeps only one
     * result, and btn_search is left visible from before.
     */
    private fun manualUI() {
        btn_manualsearch.background =resources.getDrawable(R.drawable.rounded_wizard_number_current)
        btn_manualsearch.setTextColor(resources.getColor(R.color.lightColour))
        btn_postcodesearch.background = resources.getDrawable(R.drawable.rounded_wizard_number)
        btn_postcodesearch.setTextColor(resources.getColor(R.color.colorPrimaryDark))

        sp_address.visibility = View.GONE
        et_address.setText("")
        isManualEnter = true
        et_address.setHint(chimeMobileContext().stringManager.getString("28c4bc26-dfb9-414a-a661-a65256a46728") ?: "Please enter your address")

    }

    /**
     * Fills every label and hint from stringManager, with English fallback text, then applies the
     * theme colours.
     */
    private fun setViews() {
        tv_title.text = chimeMobileContext().stringManager.getString("8d140413-f5f2-48f0-836b-6f2f6f661c4c", "Add a Site")

        tv_address_title.text = chimeMobileContext().stringManager.getString("9554a0fc-a248-4684-b655-d98aab7e3e0b", "Site Address (Optional)")
        btn_postcodesearch.text = chimeMobileContext().stringManager.getString("f8d194b9-edb8-40d9-8862-4510cc178568", "Postcode Lookup")
        btn_manualsearch.text = chimeMobileContext().stringManager.getString("bdb74780-5ed5-4c01-9191-2190ad748cf5", "Manual Entry")
        et_address.setHint(chimeMobileContext().stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334", "Please enter your postcode"))
        tv_projectname_title.text =  chimeMobileContext().stringManager.getString("2e880ac7-134f-4446-bb9f-18858808c5ed", "Site Name")
        tv_reference_title.text = chimeMobileContext().stringManager.getString("eea9cb71-8570-4f23-b1f0-b7ec1ad2b18a", "Reference (optional)")
        tv_geofence.text = chimeMobileContext().stringManager.getString("5d0e6ec4-f5fb-449c-853c-b3c4e6997f87", "Geofence (Metres)")
        btn_addproject.text = chimeMobileContext().stringManager.getString("fa058612-6e61-4b60-966e-7151ed56c9e2", "Add Site")

        setTheme()

    }

    /**
     * Background, accent bar and title colours come from chimeMobileContext at runtime instead of
     * from the layout.
     */
    private fun setTheme() {
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
    }
}
