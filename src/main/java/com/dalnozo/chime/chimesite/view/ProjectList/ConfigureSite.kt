/*
 * Lets a user edit an existing project's details, site location, geofence radius, status, type,
 * manager and clocking options, then sends the changes as an update command. onCreate reads the
 * Project from the intent and loads status codes and then project types in a chain, and only after
 * both arrive does setViews fill the form and preselect spinners. A location comes either from a
 * postcode lookup through the address repository (chosen in a spinner) or from free text geocoded
 * on a worker thread. Both paths write into projectAdd, which initMap, the geofence watcher and
 * postConfiguration read. postConfiguration builds JSON from the fields, converts it with Gson and
 * finishes the activity after the update callback.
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
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Platform.EntityReference
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.IPostalAddressRepository
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models.PostalAddress
import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.OkHttpPostalAddressRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Models.UpdateProjectCommand
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.Sites.ProjectAdd
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddPersonEquipment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import org.json.JSONObject

class ConfigureSite : ChimeAppCompatActivityBase()
{
    /**
     * Null until getMapAsync delivers the map in initMap, which is why every use goes through ?.
     */
    var googleMap: GoogleMap? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Assigned in initMap and again after a marker drag; the geofence watcher re-adds it after
     * clearing the map.
     */
    lateinit var mapPin: MarkerOptions
    private lateinit var mapCircle: CircleOptions

    /**
     * Spinner labels; when the list loads they line up by index with statusList, and when it is
     * empty they hold only "N/A".
     */
    var statusNames = ArrayList<String>()
    var typeNames = ArrayList<String>()

    /**
     * Replaced by each postcode lookup; positions of the sp_address spinner index straight into
     * it.
     */
    private lateinit var addressList : ArrayList<PostalAddress>

    var statusList  = ArrayList<EntityReference>()
    /**
     * Stays null until the status spinner reports a real entry, in which case postConfiguration
     * leaves statusId and statusName out of the JSON.
     */
    private var selectedStatus : EntityReference? = null
    var typeList  = ArrayList<EntityReference>()
    private var selectedType : EntityReference? = null

    /**
     * Comes from the "project" intent extra; the manager picker overwrites its projectManagerId
     * before submit.
     */
    lateinit var selectedProject : Project

    /**
     * Holds the chosen location. geoLocation is written in "longitude, latitude" order by both
     * location paths.
     */
    var projectAdd : ProjectAdd = ProjectAdd()

    /**
     * False means postcode mode (the default), true means manual mode; the search button branches
     * on it.
     */
    private var isManualEnter : Boolean = false

    private lateinit var postalAddressRepository : IPostalAddressRepository
    private lateinit var siteRepository : ISiteRepository

    /**
     * Kept in a field so the dismiss listener can read the user picked in the dialog.
     */
    var addPerson: AddPersonEquipment? = null

    lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure_project)
        uiViewController = UIViewController(this)

        // Precondition: the caller must put a Project under "project"; a missing extra makes this
        // non-null cast throw.
        this.selectedProject = this.intent.getSerializableExtra("project") as Project

        this.postalAddressRepository = OkHttpPostalAddressRepository(this.chimeApplication, this.chimeApplication.webClient)
        this.siteRepository = OkHttpSiteRepository(this.chimeApplication, this.chimeApplication.webClient)

        // The dialog stays up until both lookups finish, because setViews matches preset names
        // against those lists.
        this.runOnUiThread { uiViewController.displayProgressDialog(this) }
        // getStatusList hands this callback on to getTypeList, so it runs once, after both lists
        // are loaded.
        this.getStatusList {
            this.runOnUiThread {
                uiViewController.dismissDialog()
                setViews()
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }

        //postcode UI
        findViewById<Button>(R.id.btn_postcodesearch).setOnClickListener {
            this.postcodeUI()
        }

        //Manual UI
        findViewById<Button>(R.id.btn_manualsearch).setOnClickListener {
            this.manualUI()
        }

        //Configure
        findViewById<Button>(R.id.btn_configure).setOnClickListener {
            this.postConfiguration()
        }

        //Project Manager Picker
        findViewById<TextView>(R.id.tv_project_mananger).setOnClickListener {

            // A new dialog is built on each tap; it cannot be cancelled, so it closes only through
            // its own dismiss.
            addPerson = AddPersonEquipment(this.chimeApplication, this, 0)
            addPerson!!.setCancelable(false)
            addPerson!!.show()
            addPerson!!.setOnDismissListener {

                // selectedUser is null when the dialog closes without a choice, and then the
                // current manager is kept.
                if(addPerson!!.selectedUser != null){

                    // Stored on selectedProject because postConfiguration reads the manager id
                    // from there.
                    this.selectedProject.projectManagerId = addPerson!!.selectedUser!!.id
                    findViewById<TextView>(R.id.tv_project_mananger).text = addPerson!!.selectedUser!!.name
                }
            }

        }

        findViewById<Button>(R.id.btn_search).setOnClickListener {
            // Blank or whitespace-only text never reaches either lookup; the user gets the
            // postcode prompt instead.
            if(findViewById<EditText>(R.id.et_address).text.toString().trim().isNotEmpty())
            {
                //sanity Check for Failure
                if(isManualEnter){
                    // Manual mode geocodes free text on the device; postcode mode asks the address
                    // repository for a list to choose from.
                    // The geocoder may go to the network, so it runs off the UI thread.
                    val addressText = findViewById<EditText>(R.id.et_address).text.toString()
                    Thread {
                        // Blocking call on the worker thread; only its true or false result is
                        // posted back to the UI thread.
                        val found = getLocationFromAddress(addressText)
                        runOnUiThread {
                            if(found){
                                this.initMap()
                            }
                            else{
                                uiViewController.showDialogWithMessage(this.chimeMobileContext().stringManager.getString("6c1cd786-d234-4ce5-b93f-6f00c1a14870","There seems to be a problem finding that address"))
                            }
                        }
                    }.start()
                }
                else{
                    // Postcode mode: results fill the address spinner, and the selection listener
                    // below applies the chosen one.
                    this.getAddressList(findViewById<EditText>(R.id.et_address).text.toString())
                }
            }
            else{
                uiViewController.showDialogWithMessage(this.chimeMobileContext().stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334","Please enter your postcode"))
            }
        }

        //found address has been select
        findViewById<Spinner>(R.id.sp_address).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Longitude first, for example lat 51.5 and lon -0.12 give "-0.12, 51.5".
                this@ConfigureSite.projectAdd.geoLocation = "${this@ConfigureSite.addressList[position].lon}, ${this@ConfigureSite.addressList[position].lat}"
                this@ConfigureSite.addressList[position].lat
                this@ConfigureSite.addressList[position].lon

                // Copied before initMap, which reads lat and lng with !!.
                this@ConfigureSite.projectAdd.lat = this@ConfigureSite.addressList[position].lat
                this@ConfigureSite.projectAdd.lng = this@ConfigureSite.addressList[position].lon
                this@ConfigureSite.projectAdd.address = this@ConfigureSite.addressList[position].addressSummary

                this@ConfigureSite.initMap()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {


            }

        }

        findViewById<Spinner>(R.id.sp_project_type).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // With an empty list the spinner shows only "N/A" at position 0, which has no
                // entry, so the selection stays null.
                if(this@ConfigureSite.typeList.isNotEmpty()){
                    this@ConfigureSite.selectedType = this@ConfigureSite.typeList[position]
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {


            }

        }

        findViewById<Spinner>(R.id.sp_status).onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(this@ConfigureSite.statusList.isNotEmpty())
                    this@ConfigureSite.selectedStatus = this@ConfigureSite.statusList[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {


            }

        }

        // Redraws the geofence preview on each edit of the radius field.
        findViewById<EditText>(R.id.et_geofence).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                //Re do map image, only once a site location is known
                if(s.toString().isNotEmpty() && this@ConfigureSite.projectAdd.lat != null && this@ConfigureSite.projectAdd.lng != null) {
                    // Clearing removes the old circle and marker, so exactly one of each remains;
                    // the marker is restored from mapPin.
                    this@ConfigureSite.googleMap?.clear()
                    // The radius comes from circleRadius, so "120" draws a 120 m circle and
                    // unparseable text draws radius 0.0.
                    this@ConfigureSite.mapCircle = CircleOptions()
                        .center(
                            LatLng(this@ConfigureSite.projectAdd.lat!!, this@ConfigureSite.projectAdd.lng!!)

                        )
                        .radius(this@ConfigureSite.circleRadius(s.toString()))
                        .strokeWidth(0.4f)
                        .fillColor(0x5500ff00)

                    this@ConfigureSite.googleMap?.addCircle(this@ConfigureSite.mapCircle)
                    this@ConfigureSite.googleMap?.addMarker(this@ConfigureSite.mapPin)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    /**
     * Postcode lookup: fills addressList and the address spinner, then restores the saved geofence
     * radius.
     */
    private fun getAddressList(postcode: String){
        uiViewController.displayProgressDialog(this)
        // The result is handled inside runOnUiThread because it replaces a spinner adapter.
        this.postalAddressRepository.findAddress(postcode) { list ->
            runOnUiThread {

                // Assigned before the adapter is set, so spinner positions always index the
                // current list.
                addressList = list
                var tmpList = ArrayList<String>()
                addressList.forEach {
                    tmpList.add(it.addressSummary)

                }

                findViewById<Spinner>(R.id.sp_address).adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, tmpList)
                uiViewController.dismissDialog()

                // Setting the text fires the geofence watcher, which draws only once projectAdd
                // has lat and lng.
                if(this.selectedProject.projectGeofence != null)
                    findViewById<EditText>(R.id.et_geofence).setText(this.selectedProject.projectGeofence.toString())
            }
        }

    }

    /**
     * Runs on a worker thread, so dialog calls are posted to the UI thread; asks Geocoder for up
     * to 5 matches and uses the first.
     */
    private fun getLocationFromAddress(strAddress: String):Boolean{

        this.runOnUiThread { uiViewController.displayProgressDialog(this) }
        val coder = Geocoder(this)
        var address: List<Address>? = null


        try {

            address = coder.getFromLocationName(strAddress, 5)
            // A null result returns false here; an empty list makes address[0] throw, and the
            // catch below returns false.
            if (address == null) {
                runOnUiThread { uiViewController.dismissDialog() }
                return false
            }


            // Written before returning, so the initMap posted on success reads the new
            // coordinates.
            this.projectAdd.lat= address[0].latitude
            this.projectAdd.lng = address[0].longitude
            this.projectAdd.geoLocation = "${address[0].longitude}, ${address[0].latitude}"

            // Keeps the text the user typed, not the geocoder's formatted address.
            this.projectAdd.address = strAddress
            runOnUiThread { uiViewController.dismissDialog() }
            return true
        } catch (e: Exception) {
            runOnUiThread { uiViewController.dismissDialog() }
            return false
        }
    }

    /**
     * Shows the map section and places a draggable pin at projectAdd's coordinates; precondition:
     * lat and lng are set.
     */
    private fun initMap(){
        findViewById<LinearLayout>(R.id.li_map).visibility = View.VISIBLE

        // Clears overlays on a map from an earlier call before the new pin is built.
        this.googleMap?.clear()
        mapFragment = supportFragmentManager.findFragmentById(R.id.gm_map) as SupportMapFragment
        this.mapPin = MarkerOptions()
            .position(LatLng(this.projectAdd.lat!!, this.projectAdd.lng!!))
            .title(this.chimeMobileContext()!!.stringManager.getString("4fb66fc8-0fb9-4c6f-887a-37a0e1b5f23e","Site LocationManager"))
            .draggable(true)

        // The map is stored for the geofence watcher and drag handler, and the camera zooms to
        // level 15 on the site.
        mapFragment.getMapAsync { googleMap ->
            this.googleMap = googleMap
            // Both location paths set geoLocation together with lat and lng, so in practice the
            // pin is drawn here.
            if(this.projectAdd.geoLocation != null) {

                this.googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            this.projectAdd.lat!!,
                            this.projectAdd.lng!!
                        ), 15f
                    )
                )
                this.googleMap?.addMarker(this.mapPin)
            }
            // Replaced on each initMap, so only one drag listener is active.
            this.googleMap?.setOnMarkerDragListener(object: GoogleMap.OnMarkerDragListener{
                override fun onMarkerDrag(p0: Marker) {
                }

                // Only lat and lng change; geoLocation and address keep the lookup's values, but
                // postConfiguration builds geolocation from lat and lng, so the dragged point is
                // what gets sent.
                override fun onMarkerDragEnd(p0: Marker) {

                    this@ConfigureSite.projectAdd.lat = p0.position.latitude
                    this@ConfigureSite.projectAdd.lng = p0.position.longitude

                    this@ConfigureSite.mapPin = MarkerOptions()
                        .position(LatLng(this@ConfigureSite.projectAdd.lat!!, this@ConfigureSite.projectAdd.lng!!))
                        .title(this@ConfigureSite.chimeMobileContext()!!.stringManager.getString("4fb66fc8-0fb9-4c6f-887a-37a0e1b5f23e","Site LocationManager"))
                        .draggable(true)

                    // Also removes the geofence circle, which reappears only on the next edit of
                    // the radius field.
                    this@ConfigureSite.googleMap?.clear()
                    this@ConfigureSite.googleMap?.addMarker(this@ConfigureSite.mapPin)
                }

                override fun onMarkerDragStart(p0: Marker) {

                }

            })


        }
    }

    /**
     * Parses the radius text, returning 0.0 on a parse failure; "25" gives 25.0, while "" or "1,5"
     * give 0.0.
     */
    private fun circleRadius(radius : String) : Double{
        var tmp = 0.0
        try{
            tmp = radius.toDouble()
        }
        catch (ex: NumberFormatException){

        }

        return tmp
    }

    /**
     * Switches to postcode mode: highlights its button, shows the search button and address
     * spinner, clears the text and resets the hint.
     */
    private fun postcodeUI(){
        findViewById<Button>(R.id.btn_postcodesearch).setBackgroundDrawable(this.resources.getDrawable(R.drawable.rounded_wizard_number_current))
        findViewById<Button>(R.id.btn_postcodesearch).setTextColor(this.resources.getColor(R.color.lightColour))
        findViewById<Button>(R.id.btn_manualsearch).setBackgroundDrawable(this.resources.getDrawable(R.drawable.rounded_wizard_number))
        findViewById<Button>(R.id.btn_manualsearch).setTextColor(this.resources.getColor(R.color.colorPrimaryDark))


        findViewById<Button>(R.id.btn_search).visibility = View.VISIBLE
        findViewById<Spinner>(R.id.sp_address).visibility = View.VISIBLE
        findViewById<EditText>(R.id.et_address).setText("")
        this.isManualEnter = false
        findViewById<EditText>(R.id.et_address).hint = this.chimeMobileContext()!!.stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334", "Please enter your postcode")

    }

    /**
     * Switches to manual mode; the address spinner is hidden because geocoding uses no list, and
     * the search button stays visible.
     */
    private fun manualUI(){

        findViewById<Button>(R.id.btn_manualsearch).setBackgroundDrawable(this.resources.getDrawable(R.drawable.rounded_wizard_number_current))
        findViewById<Button>(R.id.btn_manualsearch).setTextColor(this.resources.getColor(R.color.lightColour))

        findViewById<Button>(R.id.btn_postcodesearch).setBackgroundDrawable(this.resources.getDrawable(R.drawable.rounded_wizard_number))
        findViewById<Button>(R.id.btn_postcodesearch).setTextColor(this.resources.getColor(R.color.colorPrimaryDark))


        findViewById<Spinner>(R.id.sp_address).visibility = View.GONE
        findViewById<EditText>(R.id.et_address).setText("")
        this.isManualEnter = true
        findViewById<EditText>(R.id.et_address).hint = this.chimeMobileContext()!!.stringManager.getString("28c4bc26-dfb9-414a-a661-a65256a46728", "Please enter your address")


    }

    /**
     * Loads status codes into statusList and the status spinner, then continues with getTypeList.
     */
    private fun getStatusList(callback : () -> Unit){
        this.siteRepository.GetStatusCodes() { status ->

            if(status.size > 0) {
                this.statusList = status

                statusNames = status.map { it.name } as ArrayList<String>
            }
            else{
                statusNames.add("N/A")
                this.runOnUiThread { findViewById<Spinner>(R.id.sp_status).isEnabled = false }

            }

            this.runOnUiThread {
                findViewById<Spinner>(R.id.sp_status).adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    statusNames
                )

            }

            // Chained here so project types load only after status codes.
            this.getTypeList(callback)
        }

    }

    /**
     * Same pattern as getStatusList for project types, ending the chain by calling the callback.
     */
    fun getTypeList(callback: () -> Unit){
        this.siteRepository.GetProjectTypes(){ type ->
            if(type.size > 0){
                typeList = type

                typeNames = type.map { it.name } as ArrayList<String>
            }
            else{
                typeNames.add("N/A")
                this.runOnUiThread { findViewById<Spinner>(R.id.sp_project_type).isEnabled = false }
            }

            this.runOnUiThread {
                findViewById<Spinner>(R.id.sp_project_type).adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_dropdown_item,
                    typeNames
                )

            }

            // runOnUiThread either runs at once on the UI thread or queues in order, so the
            // adapter above is set before the callback's setViews runs.
            callback()
        }
    }

    /**
     * Collects the form into a JSONObject whose keys match UpdateProjectCommand, sends the update
     * and finishes on success.
     */
    private fun postConfiguration(){
        var tmp : JSONObject = JSONObject()

        // The project id is sent under both keys.
        tmp.put("id", selectedProject.id)
        tmp.put("projectId", selectedProject.id)

        tmp.put("number", findViewById<EditText>(R.id.et_number).text.toString())
        tmp.put("name", findViewById<EditText>(R.id.et_projectname).text.toString())
        tmp.put("displayName", findViewById<EditText>(R.id.et_projectname).text.toString())

        tmp.put("ref", findViewById<EditText>(R.id.et_ref).text.toString())

        // JSONObject.put with a null value removes the key, so fields without a chosen location or
        // selection are left out.
        tmp.put("siteAddressSummary", this.projectAdd.address)
        // In manual mode this holds the typed address rather than a postcode.
        tmp.put("siteAddressPostcode", findViewById<EditText>(R.id.et_address).text.toString())
        tmp.put("geolocation", "${this.projectAdd.lng}, ${this.projectAdd.lat}")
        tmp.put("siteLatitude", this.projectAdd.lat)
        tmp.put("siteLongitude", this.projectAdd.lng)

        if(findViewById<EditText>(R.id.et_geofence).text.isNotEmpty())
            // Parsed the same way as the map preview, then cut to whole metres, so "50.5" sends 50.
            tmp.put("siteGeofenceRadiusInMetres",circleRadius(findViewById<EditText>(R.id.et_geofence).text.toString()).toInt() )

        tmp.put("projectTypeId", this.selectedType?.id)

        tmp.put("statusId", this.selectedStatus?.id)
        tmp.put("statusName", this.selectedStatus?.name)

        //Sort Manager here
        tmp.put("projectManagerId", this.selectedProject.projectManagerId)
        tmp.put("projectManagerName", findViewById<TextView>(R.id.tv_project_mananger).text.toString())

       // Overall clocking is on when any of the three methods is checked, for example only QR code
       // checked gives true.
       tmp.put("isClockingInOutEnabled", findViewById<CheckBox>(R.id.cb_beacon).isChecked || findViewById<CheckBox>(R.id.cb_picker).isChecked ||  findViewById<CheckBox>(R.id.cb_qr_code).isChecked)



        tmp.put("isBeaconClockingInOutEnabled",findViewById<CheckBox>(R.id.cb_beacon).isChecked)
        tmp.put("isListSelectionClockingInOutEnabled",findViewById<CheckBox>(R.id.cb_picker).isChecked)
        tmp.put("isQrCodeClockingInOutEnabled",findViewById<CheckBox>(R.id.cb_qr_code).isChecked)

        this.uiViewController.displayProgressDialog(this)

        // The JSON round trip through Gson maps each key onto the command field of the same name.
        val command : UpdateProjectCommand = com.google.gson.Gson().fromJson(tmp.toString(), UpdateProjectCommand::class.java)

        // The callback's result is not examined; the success dialog finishes the activity.
        this.siteRepository.UpdateProject(command){
            this.runOnUiThread {
                uiViewController.showSuccessDialog(this){ finish() }
            }
        }

    }

    /**
     * Runs once both lists are loaded: applies theme colours, labels from stringManager (key plus
     * fallback text), project values and checkbox states.
     */
    fun setViews(){
        //UI Stuff
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(
            this.chimeMobileContext()!!.BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(
            this.chimeMobileContext()!!.PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(
            this.chimeMobileContext()!!.ButtonColour())

        findViewById<TextView>(R.id.tv_title).text = this.selectedProject.name
        findViewById<Button>(R.id.btn_configure).text= this.chimeMobileContext()!!.stringManager.getString("93e94f9f-6335-4666-8d27-e461de834872","Submit")
        findViewById<TextView>(R.id.tv_details).text = this.chimeMobileContext()!!.stringManager.getString("27350bf5-91de-4496-b681-d941a6e47c6d","Details")
        findViewById<EditText>(R.id.et_projectname).hint = this.chimeMobileContext()!!.stringManager.getString("750e35c9-651b-475a-8369-5d7c0567cf49","Name")
        findViewById<EditText>(R.id.et_ref).hint = this.chimeMobileContext()!!.stringManager.getString("e3075ed8-a7bb-42e7-9e86-efbc362cf207","Ref")
        findViewById<EditText>(R.id.et_number).hint = this.chimeMobileContext()!!.stringManager.getString("f2efc073-5e2a-4233-ad42-432c2f1fc540","Number")

        findViewById<EditText>(R.id.et_projectname).setText(this.selectedProject.name)
        findViewById<EditText>(R.id.et_ref).setText(this.selectedProject.ref)
        findViewById<EditText>(R.id.et_number).setText(this.selectedProject.number)

        findViewById<TextView>(R.id.tv_personnel).text = this.chimeMobileContext()!!.stringManager.getString("0eae41eb-ae7e-49ca-b3f9-6ab8753f5997","Personnel")
        findViewById<TextView>(R.id.tv_project_mananger).text = this.selectedProject.projectManagerName?:  this.chimeMobileContext()!!.stringManager.getString("fc39a02c-5dda-48ca-b286-19b4fd38ca48", "Project Manager")

        findViewById<TextView>(R.id.tv_clocking_options).text = this.chimeMobileContext()!!.stringManager.getString("f4b26688-a0a5-4039-abfc-3e937354312f","Clocking Options")
        findViewById<CheckBox>(R.id.cb_picker).text= this.chimeMobileContext()!!.stringManager.getString("adb7d6d5-2819-4969-8d2e-b144476be0aa","Picker")
        findViewById<CheckBox>(R.id.cb_qr_code).text= this.chimeMobileContext()!!.stringManager.getString("4982d8de-33fe-48fd-bb73-a69fec784a94","QR Code")
        findViewById<CheckBox>(R.id.cb_beacon).text= this.chimeMobileContext()!!.stringManager.getString("cb82173a-a3da-4fb4-9ed7-181f275ae638","Beacon")

        findViewById<TextView>(R.id.tv_status_title).text = this.chimeMobileContext()!!.stringManager.getString("cf3cdee1-5d16-45ba-9d95-f42df9523ed1","Status")
        findViewById<TextView>(R.id.tv_address_title).text = this.chimeMobileContext()!!.stringManager.getString("98410539-d841-49d7-85db-b0d1f94dd22c","Site Address (Press to redo)")
        findViewById<TextView>(R.id.tv_address_title).text = this.chimeMobileContext()!!.stringManager.getString("9554a0fc-a248-4684-b655-d98aab7e3e0b","Site Address (Optional)")

        findViewById<Button>(R.id.btn_postcodesearch).text = this.chimeMobileContext()!!.stringManager.getString("f8d194b9-edb8-40d9-8862-4510cc178568","Postcode Lookup")
        findViewById<Button>(R.id.btn_manualsearch).text =  this.chimeMobileContext()!!.stringManager.getString("bdb74780-5ed5-4c01-9191-2190ad748cf5","Manual Entry")
        findViewById<EditText>(R.id.et_address).hint =  this.chimeMobileContext()!!.stringManager.getString("523cc983-9ebd-4e8e-a97d-39324cecb334", "Please enter your postcode")
        findViewById<TextView>(R.id.tv_geofence).text =  this.chimeMobileContext()!!.stringManager.getString("5d0e6ec4-f5fb-449c-853c-b3c4e6997f87","Geofence (Metres)")

        // Only sets boxes to checked; a false flag leaves the layout's default state.
        if(this.selectedProject.isBeaconClockingInOutEnabled) findViewById<CheckBox>(R.id.cb_beacon).isChecked = true
        if(this.selectedProject.isListSelectionClockingInOutEnabled) findViewById<CheckBox>(R.id.cb_picker).isChecked = true
        if(this.selectedProject.isQrCodeClockingInOutEnabled) findViewById<CheckBox>(R.id.cb_qr_code).isChecked = true

        // Spinner presets first, then the address lookup, which may redraw the map.
        this.findPresetSpinnerPositions()
        this.setMapProperties()
    }

    /**
     * Matches by name, not id; with no match the spinner keeps position 0. Setting the selection
     * also updates selectedType or selectedStatus through the listeners.
     */
    private fun findPresetSpinnerPositions(){
        if(this.selectedProject.projectTypeName != null)
            typeNames.forEachIndexed { index, s ->
                if(s == this.selectedProject.projectTypeName){
                    this.runOnUiThread {
                        findViewById<Spinner>(R.id.sp_project_type).setSelection(index)
                    }
                }
            }

        if(this.selectedProject.statusName != null)
            statusNames.forEachIndexed { index, s ->
                if(s == this.selectedProject.statusName){
                    this.runOnUiThread {
                        findViewById<Spinner>(R.id.sp_status).setSelection(index)
                    }
                }
            }
    }

    /**
     * Reuses the saved address summary as a postcode-lookup query whatever the current mode, which
     * restores the spinner and geofence text.
     */
    private fun setMapProperties(){
        if(this.selectedProject.siteAddressSummary != null && this.selectedProject.siteAddressSummary != ""){
            findViewById<EditText>(R.id.et_address).setText(this.selectedProject.siteAddressSummary)
            this.getAddressList(this.selectedProject.siteAddressSummary.toString())
        }

    }
}
