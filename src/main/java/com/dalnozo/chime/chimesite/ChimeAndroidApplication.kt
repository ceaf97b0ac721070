/*
 * Builds and holds the app-wide services and the signed-in user's context as the Android
 * Application object. onCreate wires one OkHttp web client into every online repository, builds an
 * offline repository over the "MyPreferences" shared preferences, loads application data and the
 * last stored context through it, copies App Center settings from manifest meta-data and starts
 * App Center. Each sign-in path (magic link, invitation code, cached context) ends by replacing
 * currentChimeMobileContext and storing it through the offline repository, and SetContext also
 * registers App Center and Firebase identities for the new contact. Every lateinit field throws
 * UninitializedPropertyAccessException if read before onCreate assigns it. The companion object
 * holds stateless bitmap, JSON and date helpers.
 */
package com.dalnozo.chime.chimesite

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.WindowManager

import com.dalnozo.chime.chimesite.controllers.HttpClients.AuthenticationResponse
import com.dalnozo.chime.chimesite.controllers.HttpClients.OkHttpWebClient
import com.dalnozo.chime.chimesite.controllers.NetworkConnectionManager
import com.dalnozo.chime.chimesite.controllers.PushNotifications.MyPushListener
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Clockings.OkHttpClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Organisations.OkHttpOrganisationRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome.Error
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome.Success
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeAndroidApplicationOffLineRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeApplicationData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeImages
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeMobileContext
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeMobileContextOnlineRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.LocationManager
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.DataService
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.IRegistryRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.OkHttpRegistryRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import com.dalnozo.chime.chimesite.model.Domain.Platform.UiStrings.OkHttpUiStringRepository
import com.dalnozo.chime.chimesite.model.Domain.Punches.PunchResposne
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.OkHttpSiteRepository
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.IThirdPartyIdentityRepository
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.OkHttpThirdPartyIdentityRepository
import com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys.ThirdPartyIdentityModel
import com.dalnozo.chime.chimesite.model.Domain.User.OkHttpUserRepository
import com.dalnozo.chime.chimesite.model.GsonExtensions.GsonHelper
import com.dalnozo.chime.chimesite.view.Punches.Beacon.BeaconFinder
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.push.Push

import java.io.ByteArrayOutputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.json.JSONArray

class ChimeAndroidApplication : Application() {

    /**
     * Log tag shared by every Log.d call in this class.
     */
    val TAG = "Chime?AndroidApp"


    /**
     * Set only by SetIsTablet during onCreate; stays false if the app starts in a sideways
     * rotation.
     */
    var isTablet: Boolean = false
    /**
     * One client instance is passed to every OkHttp repository built in onCreate, so they share
     * whatever session state it holds, and reAuthenticate in SetContext acts on that shared
     * client.
     */
    lateinit var webClient: OkHttpWebClient
    /**
     * Taken from GsonHelper rather than a plain Gson(), so it carries that helper's custom
     * configuration; the companion's convertArrayToJsonArray uses a plain Gson instead.
     */
    var gson : Gson = GsonHelper.customGson

    /**
     * The context of the currently signed-in user; replaced by SetContext, SignOutCurrentUser and
     * the magic-link login, and mutated in place by UserPunchEvent and SetAccessToken.
     */
    lateinit var currentChimeMobileContext: ChimeMobileContext
    /**
     * Loaded from the offline repository at start; holds the list of known contexts, the App
     * Center name, secret and install id, and the fingerprint setting.
     */
    lateinit var chimeApplicationData: ChimeApplicationData

    /**
     * Used by UserPunchEvent; the online context repository gets its own separate clocking and
     * site repository instances.
     */
    lateinit var clockingRepository: IClockingRepository


    lateinit var siteRepository: ISiteRepository

    lateinit var locationManager: LocationManager
    lateinit var chimeImages: ChimeImages

    lateinit var contactRepository: IContactRepository
    lateinit var chimeMobileContextOffLineRepository: ChimeAndroidApplicationOffLineRepository
    lateinit var chimeMobileContextOnlineRepository: ChimeMobileContextOnlineRepository
    private var backgroundPowerSaver: BackgroundPowerSaver? = null
    lateinit var beaconFinder: BeaconFinder

    lateinit var thirdPartyIdentityRepository:IThirdPartyIdentityRepository
    lateinit var registryRepository: IRegistryRepository
    lateinit var networkConnectionManager: NetworkConnectionManager
    lateinit var errorMessageActivity: Activity

    /**
     * Build order matters: webClient must exist before any repository, the offline repository
     * before GetApplicationData, the meta-data values before startAppcenter reads appcenterSecret,
     * and the stored context before postUiStrings reads its stringManager.
     */
    override fun onCreate() {
        super.onCreate()

        Log.d(TAG, "Started Chime Android Application")

        webClient = OkHttpWebClient(this)


        val sharedPreferences = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

        chimeMobileContextOffLineRepository = ChimeAndroidApplicationOffLineRepository(this, sharedPreferences, this.contentResolver)


        clockingRepository = OkHttpClockingRepository(this, webClient)


        siteRepository = OkHttpSiteRepository(this, webClient)


        val organisationRepository: OkHttpOrganisationRepository =
                OkHttpOrganisationRepository(
                        this,
                        webClient)

        val uiStringRepository: OkHttpUiStringRepository =
                OkHttpUiStringRepository(
                        this,
                        webClient)


        val userRepository = OkHttpUserRepository(
                this,
                webClient)


        val contactRepo = OkHttpContactRepository(this, webClient)


        val clockingRepo = OkHttpClockingRepository(this, webClient)


        val siteRepo = OkHttpSiteRepository(this, webClient)


        chimeMobileContextOnlineRepository = ChimeMobileContextOnlineRepository(this, organisationRepository, uiStringRepository, userRepository, contactRepo, clockingRepo, siteRepo)

        thirdPartyIdentityRepository = OkHttpThirdPartyIdentityRepository(this, webClient)
        registryRepository = OkHttpRegistryRepository(this, webClient)
        // Application data comes from local storage, so it is available without a network
        // connection.
        chimeApplicationData = chimeMobileContextOffLineRepository.GetApplicationData()

        // Reads manifest meta-data; if a key is absent, get returns null and Kotlin's nullable
        // toString turns it into the text "null" rather than failing.
        val ai: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        chimeApplicationData.appcenterAppName = ai.metaData.get("appcentername").toString()
        chimeApplicationData.appcenterSecret = ai.metaData.get("appcenterkey").toString()

        SetIsTablet()

        locationManager = LocationManager(this)

        networkConnectionManager = NetworkConnectionManager(this)
        // Held in a field for the application's lifetime.
        backgroundPowerSaver = BackgroundPowerSaver(this)
        val beaconManager: BeaconManager = BeaconManager.getInstanceForApplication(this)

        beaconFinder = BeaconFinder(this, beaconManager)

        chimeImages = ChimeImages(this)

        Log.d(TAG, "Finished initialising repositories")

        // Restores the last saved context so a returning user starts already signed in.
        currentChimeMobileContext = chimeMobileContextOffLineRepository.LoadChimeMobileContextFromStoreage()
        Log.d(TAG, "Finished loading current chime mobile context ${currentChimeMobileContext.userData?.name}")
        startAppcenter()
        postUiStrings()
        // Runs last and swallows its own failures, so a failure there cannot stop onCreate.
        StopWatchdogDaemonToStopBitmapFinaliserCrashes()
    }


    /**
     * Measures the default display; size.x and size.y are in pixels for the current rotation.
     */
    fun SetIsTablet(){
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val rotation = display.rotation
        val size = Point()
        display.getSize(size)

        // Only decided in the natural orientation: wider than tall means a tablet
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {

            isTablet = size.x > size.y
        }
    }

    /**
     * Asks the online repository to fill the current context with live data, stores it locally on
     * success, then reports it; on failure the error message and cause are rewrapped into a new
     * Error outcome.
     */
    fun RefreshAllUserData(callback: (Outcome<ChimeMobileContext>) -> Unit) {

        Log.d(TAG, "Refresh All User Data" )
        chimeMobileContextOnlineRepository.UpdateContextWithLiveData(this.currentChimeMobileContext) { userOutCome ->


            if (userOutCome is Success) {
                Log.d(TAG, "Finished getting user data" )
                // Saving before the callback means the stored copy already holds the refreshed
                // data when the caller sees Success.
                chimeMobileContextOffLineRepository.SaveChimeMobileContext(this.currentChimeMobileContext)
                Log.d(TAG, "Saved Current Context" )
                // Blocks whichever thread runs this callback for half a second before the caller
                // is told.
                Thread.sleep(500)
                callback(Success(this.currentChimeMobileContext))
            }

            if (userOutCome is Error) {
                callback(Error(userOutCome.message, userOutCome.cause))
            }
        }


    }

    /**
     * Delegates to NetworkConnectionManager; the log line is written on every call.
     */
    fun HasInternetConnection(): Boolean
    {
        Log.d(TAG, "Has Internet Connection" )
        return networkConnectionManager.HasInternetConnection()
    }

    /**
     * Returns true only when LocationManager currently has a non-null location.
     */
    fun HasGeoLocation(): Boolean
    {
        Log.d(TAG, "Has Geo Location" )
        return locationManager.getLocation() != null
    }

    /**
     * The offline repository decides what the signed-out context looks like; this method only
     * adopts it as current.
     */
    fun SignOutCurrentUser() {

        Log.d(TAG, "Signout Current User" )
        currentChimeMobileContext =  chimeMobileContextOffLineRepository.SignOutCurrentUser()

    }

    /**
     * A punch out clears the clocking and logged-in site at once; a punch in fetches both again,
     * and each field is set in its own callback, so they change independently of each other and of
     * this method's return.
     */
    fun UserPunchEvent(punchResponse: PunchResposne) {


        if(punchResponse.isPunchOut == true)
        {
            currentChimeMobileContext.currentClocking = null
            currentChimeMobileContext.currentLoggedInSite = null
        }
        else
        {
            // Precondition: projectEntityReference and its id must be non-null, otherwise the !!
            // throws NullPointerException before any request is made.
            siteRepository.GetProject(punchResponse.projectEntityReference?.id!!) { siteOutcome ->

                    currentChimeMobileContext.currentLoggedInSite = siteOutcome

            }

            // Same precondition for resourceEntityReference and its id.
            clockingRepository.GetUsersClockInStatus(punchResponse.resourceEntityReference?.id!!) { clockInOutCome ->

                    currentChimeMobileContext.currentClocking = clockInOutCome

            }
        }
    }


    /**
     * Swaps in a new context and registers two third-party identities for its contact; the
     * callback fires once, with true, after both identity saves report back.
     */
    fun SetContext(newContext: ChimeMobileContext, callback: (Boolean) -> (Unit)) {

        Log.d(TAG, "Swap Contexts" )
        // A context without an id is not recorded, so only identified contexts join the cached
        // list in application data before the swap.
        if(currentChimeMobileContext.GetId() != null)
        {
            chimeApplicationData.UpdateChimeMobileContext(currentChimeMobileContext)
            chimeMobileContextOffLineRepository.SaveApplicationData(chimeApplicationData)
        }
        // From here currentChimeMobileContext.contact refers to the new context's contact.
        currentChimeMobileContext = newContext


        val thirdPartyIdentity = ThirdPartyIdentityModel()
        thirdPartyIdentity.systemName = chimeApplicationData.appcenterAppName
        // appcenterId is set by startAppcenter during onCreate, so it already holds the App Center
        // install id here.
        thirdPartyIdentity.identityKey = chimeApplicationData.appcenterId
        thirdPartyIdentity.regardingId = currentChimeMobileContext.contact.id

        // The new context is kept for the next start; the caller hears once, after both saves.
        chimeMobileContextOffLineRepository.SaveChimeMobileContext(newContext)
        // Shared counter for the two saves below; whichever finishes first takes it from 2 to 1
        // and does nothing, and the second takes it from 1 to 0 and finishes the swap.
        var savesLeft = 2
        thirdPartyIdentityRepository.Save(thirdPartyIdentity) {
            if (--savesLeft > 0) {
            } else if (!newContext.IsAuthorised()) {
                webClient.reAuthenticate() {

                    callback(true)
                }
            } else {

                callback(true)
            }
        }



        // Reads the current Firebase registration token; this value may be null, and it is saved
        // as the identity key as it is.
        val firebaseInstanceId: String?
        firebaseInstanceId = FirebaseInstanceId.getInstance().token

        val thirdPartyIdentityFirebase = ThirdPartyIdentityModel()
        thirdPartyIdentityFirebase.systemName = "ChimeMobileFirebase"
        thirdPartyIdentityFirebase.identityKey = firebaseInstanceId
        thirdPartyIdentityFirebase.regardingId = currentChimeMobileContext.contact.id

        // Mirrors the first save's completion logic, so the finishing step runs whichever save
        // completes last.
        thirdPartyIdentityRepository.Save(thirdPartyIdentityFirebase) {
            if (--savesLeft > 0) {
            } else if (!newContext.IsAuthorised()) {
                webClient.reAuthenticate() {

                    callback(true)
                }
            } else {

                callback(true)
            }
        }


    }

    /**
     * Clears only stored data; currentChimeMobileContext and chimeApplicationData in memory stay
     * as they are.
     */
    fun ClearAllSavedData() {

        Log.d(TAG, "Clear All Saved Data" )
        chimeMobileContextOffLineRepository.ClearAllSavedData()
    }

    fun ResetDashboardIconOrdering(){
    }

    /**
     * Persists the whole application data object, not only this flag.
     */
    fun UpdateFingerPrintEnabled(isEnabled:Boolean){
        chimeApplicationData.fingerPrintAccessEnabled= isEnabled

        chimeMobileContextOffLineRepository.SaveApplicationData(chimeApplicationData)
    }

    override fun onLowMemory() {
        super.onLowMemory()

    }

    /**
     * Called from onCreate after the stored context is loaded, so its stringManager exists.
     */
    private fun postUiStrings() {
        Log.d(TAG, "Setting UI String" )
        currentChimeMobileContext.stringManager.setStrings()

    }

    /**
     * Validates a magic-link session, then builds a fresh context whose invitation carries the
     * returned token and base URL and fills it with RefreshAllUserData.
     */
    fun LogInUserFromChimeMagicLink(magicLink:String, callback: (Outcome<String>) -> Unit){

        Log.d(TAG, "LogInUserFromChimeMagicLink" )
        registryRepository.CheckSessionStatus(magicLink) { validateSessionOutcome ->

            if (validateSessionOutcome is Success) {

                Log.d(TAG, "Got the magic link" )
                // Kept so that a failed refresh can put the earlier context back.
                val previousChimeMobileContext = currentChimeMobileContext
                // Must become current before RefreshAllUserData, which reads and saves
                // currentChimeMobileContext.
                currentChimeMobileContext =  ChimeMobileContext()

                currentChimeMobileContext.invitation = RegistryInvitation(true,"Tablet Login", DataService())
                currentChimeMobileContext.invitation?.data?.accessToken = validateSessionOutcome.value.token
                currentChimeMobileContext.invitation?.data?.apiBaseUrl = validateSessionOutcome.value.baseUrl

                RefreshAllUserData{ refreshContextOutcome ->

                    if(refreshContextOutcome is Success)
                    {
                        // The refreshed context, already saved locally by RefreshAllUserData,
                        // becomes current.
                        currentChimeMobileContext =refreshContextOutcome.value
                        callback(Success("success"))
                    }

                    if(refreshContextOutcome is Error)
                    {
                        currentChimeMobileContext = previousChimeMobileContext
                        callback(refreshContextOutcome)
                    }


                }
            }


            if (validateSessionOutcome is Error) {

                Log.d(TAG, "Error getting the magic link" )
                callback(validateSessionOutcome)
            }

        }

    }

    /**
     * Signs in with an invitation code, preferring a cached context whose account has the same
     * verification code, so a known code needs no registry call.
     */
    fun LogInUserFromChimeInvitationCode(chimeInvitationCode:ChimeInvitationCode, callback: (Outcome<RegistryInvitation>) -> Unit) {
        Log.d(TAG, "Started Login User Chime Chime account")
        // firstOrNull returns the first match only; if two cached contexts share a code, the
        // earlier one in the list is used.
        val cachedChimeMobileContext: ChimeMobileContext? = chimeApplicationData.chimeMobileContexts.firstOrNull { chimeMobileContext ->
            chimeMobileContext.chimeAccount?.GetVerificationCode() == chimeInvitationCode.GetVerificationCode()
        }

        if (cachedChimeMobileContext != null) {
            Log.d(TAG, "Found cached chime context. Swapping it for current one" )
            SetContext(cachedChimeMobileContext) { finishedAddingContext ->

                callback(Success(RegistryInvitation(true, "Used Cache", DataService())))
            }
        } else {

            Log.d(TAG, "Going to get invitation based on Chime Account" )
            registryRepository.GetInvitation(chimeInvitationCode) { invitationOutcome ->
                if (invitationOutcome is Success) {
                    Log.d(TAG, "Got invitation ${invitationOutcome.value.success} - ${invitationOutcome.value.data?.username}" )
                    // The registry can answer successfully while refusing the code; that case is
                    // turned into an Error carrying the registry's message.
                    if (!invitationOutcome.value.success) {
                        callback(Error(invitationOutcome.value.message))
                    } else {
                        // Application data supplies the context for this invitation; attaching the
                        // code here lets the cached lookup above find it next time.
                        val chimeMobileContext = chimeApplicationData.GetChimeMobileContextByInvitation(invitationOutcome.value)
                        chimeMobileContext.chimeAccount = chimeInvitationCode


                        SetContext(chimeMobileContext) { finishedAddingContext ->
                            callback(invitationOutcome)
                        }
                    }
                }

                if (invitationOutcome is Error) {
                    callback(invitationOutcome)
                }
            }
        }




    }

    /**
     * Safe calls skip the token writes when the invitation or its data is null, but the context is
     * saved either way.
     */
    fun SetAccessToken(authenticationResponse: AuthenticationResponse) {

        currentChimeMobileContext.invitation?.data?.accessToken = authenticationResponse.access_token
        currentChimeMobileContext.invitation?.data?.refreshToken = authenticationResponse.refresh_token

        chimeMobileContextOffLineRepository.SaveChimeMobileContext(currentChimeMobileContext)

    }

    /**
     * Called from startAppcenter before AppCenter.start.
     */
    private fun SetupPushNotifications() {

        Push.setListener(MyPushListener(this));

    }

    /**
     * Uses reflection on the runtime's finalizer watchdog daemon: looks up the stop method on its
     * superclass, makes it accessible, reads the static INSTANCE field and invokes stop on it; any
     * Throwable, such as a missing class or member, is printed and ignored.
     */
    fun StopWatchdogDaemonToStopBitmapFinaliserCrashes() {

        try {
            val daemonsClass: Class<*> = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon");
            val superClass: Class<*> = daemonsClass.getSuperclass();
            val stopMethod: Method = superClass.getDeclaredMethod("stop");
            stopMethod.isAccessible = true;



            val instanceField: Field = daemonsClass.getDeclaredField("INSTANCE");
            instanceField.isAccessible = true;
            val instance:Any? = instanceField.get(null);
            stopMethod.invoke(instance);
        }
        catch( t: Throwable ) {
            t.printStackTrace();
        }
    }

    /**
     * Runs during onCreate after the meta-data secret is read; the listener is registered first,
     * then App Center starts Analytics, Crashes and Push with that secret.
     */
    private fun startAppcenter() {

        SetupPushNotifications()
        Log.d(TAG, "Starting Appcenter" )
        AppCenter.start(this, chimeApplicationData.appcenterSecret, Analytics::class.java, Crashes::class.java, Push::class.java)
        Log.d(TAG, "Finished Starting Appcenter" )
        AppCenter.setEnabled(true)
        Push.isEnabled()
        Push.setEnabled(true)
        // get() waits for App Center's install id future; the id is then stored so SetContext can
        // register it as an identity key.
        chimeApplicationData.appcenterId = AppCenter.getInstallId().get().toString()

        chimeMobileContextOffLineRepository.SaveApplicationData(chimeApplicationData)


    }



    companion object {


        /**
         * Serialises the array to JSON text with a plain Gson and parses that text back into an
         * org.json JSONArray.
         */
        fun convertArrayToJsonArray(inArray:Array<Any>):JSONArray{
            val gSon: Gson = Gson()
            return JSONArray(gSon.toJson(inArray))
        }

        /**
         * JPEG at quality 75, so the image is lossy and any alpha channel is dropped;
         * Base64.DEFAULT inserts line breaks in the output.
         */
        fun bitmapToBase64(bitmap: Bitmap): String {
            val byteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            return Base64.encodeToString(byteArray, Base64.DEFAULT)
        }

        /**
         * Reverses bitmapToBase64; Base64.decode throws IllegalArgumentException on malformed
         * input.
         */
        fun base64ToBitmap(input: String): Bitmap {
            val bytes = Base64.decode(input, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

        /**
         * Reformats a date string between two SimpleDateFormat patterns, for example from
         * "dd/MM/yyyy" to "yyyy-MM-dd"; parse throws ParseException when the input does not match
         * inputFormat.
         */
        fun convertDateTime(input: String, inputFormat: String, outputFormat: String): String {

            val sdf = java.text.SimpleDateFormat(inputFormat, Locale.UK)
            val mDate = sdf.parse(input)

            return  convertDateToStringFormat(mDate,outputFormat)
        }


        /**
         * Uses Locale.UK so month and day names are English whatever the device locale.
         */
        fun convertDateToStringFormat(input: Date, stringFormat: String): String {

            val sdf = java.text.SimpleDateFormat(stringFormat, Locale.UK)
            return sdf.format(input)

        }

        /**
         * Reads only the date part; parse stops after the matched prefix, so any trailing time is
         * ignored and the result is midnight in the default time zone.
         */
        fun convertIso8601ToDate(input: String): Date {

            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.UK)
            return sdf.parse(input)
        }

        /**
         * Output always has the "yyyy-MM-dd" form, matching what convertIso8601ToDate reads.
         */
        fun convertDateToIso8601(input:Date): String {

            return convertDateToStringFormat(input, "yyyy-MM-dd")
        }

        /**
         * Declared inside the companion, so it applies only where the companion is in scope, and
         * it uses the device locale by default unlike the UK-locale helpers above.
         */
        fun Date.toString(format: String, locale: Locale = Locale.getDefault()): String {
            val formatter = SimpleDateFormat(format, locale)
            return formatter.format(this)
        }

        /**
         * Returns the current instant, as Calendar.getInstance() uses the default time zone and
         * locale.
         */
        fun getCurrentDateTime(): Date {
            return Calendar.getInstance().time
        }
    }
}
