/*
 * Routes the user when the app opens. Each time this splash activity resumes, it reads the shared
 * Chime mobile context and application state, then starts the tablet, sign-in or home-screen flow.
 * The invitation-code login and the already-authorised path both lead to OpenHomeScreen. That
 * method checks authorisation again, then either refreshes user data and opens Main or falls back
 * to sign-in. Sign-in first makes sure the country list is loaded and saved, and a failed refresh
 * signs the user out before sign-in restarts.
 */
package com.dalnozo.chime.chimesite.view.Signin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Countries.ICountryRepository
import com.dalnozo.chime.chimesite.model.Domain.Countries.OkHttpCountryRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Tablet.TabletIntro
import com.dalnozo.chime.chimesite.view.Tablet.TabletSiteList
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.push.Push
import java.util.concurrent.Executors
import kotlin.system.exitProcess
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashScreen : ChimeAppCompatActivityBase() {

    val TAG = "Chime?SplashScreen"
    /**
     * Built in onCreate from the application's web client; being lateinit, it must not be read
     * before onCreate has run.
     */
    lateinit var  countryRepository: ICountryRepository
    lateinit var uiController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        Log.d(TAG, "onCreate")

        countryRepository =  OkHttpCountryRepository(getChimeApplication().webClient)
        uiController = UIViewController(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")


        // The checks run in order and only the first match acts, so the phone flows below are
        // reached only when the device is neither a tablet login nor a tablet.
        if (getChimeApplication().currentChimeMobileContext.IsTabletLogin()) {
            startActivity(Intent(this, TabletSiteList::class.java))

        } else if (getChimeApplication().isTablet) {
            startActivity(Intent(this, TabletIntro::class.java))
        }
        else if (chimeMobileContext().HasValidInvitation() && chimeMobileContext().HasInvitationCode() && !chimeMobileContext().IsAuthorised()) {
                LoginAndOpenHomeScreen()
        }
        else {
            if(chimeMobileContext().HasInvitationCode() && !chimeMobileContext().IsAuthorised()){
                Log.d(TAG, "No invite but have account")
                getChimeApplication().LogInUserFromChimeInvitationCode(chimeMobileContext().chimeAccount!!) {
                    Log.d(TAG, "Finished Logging in from chime account")
                    OpenHomeScreen()

                }
            }else if (chimeMobileContext().IsAuthorised()) {
                Log.d(TAG, "Is authorised so opening home screen")
                OpenHomeScreen()
            } else {
                Log.d(TAG, "No chime account or invite so starting signin")
                StartSigninProcess()
            }
        }
    }

    /**
     * The home screen is opened only from inside the login callback, not when the Job is returned.
     */
    fun LoginAndOpenHomeScreen(): Job = launch {
        Log.d(TAG, "No invite but have account")
        getChimeApplication().LogInUserFromChimeInvitationCode(chimeMobileContext().chimeAccount!!) {
            Log.d(TAG, "Finished Logging in from chime account")
            OpenHomeScreen()

        }
    }

    internal fun StartSigninProcess() {
        // Countries are fetched only when the cached application data holds none. After the fetch
        // they are stored and persisted through the offline repository, so later launches take the
        // else branch.
        if (getChimeApplication().chimeApplicationData.countries.size == 0) {
            Log.d(TAG, "Loading countries")
            countryRepository.GetAll(getChimeApplication()) {
                getChimeApplication().chimeApplicationData
                    .countries = it
                getChimeApplication().chimeMobileContextOffLineRepository
                    .SaveApplicationData(getChimeApplication().chimeApplicationData)
                // The activity start is posted to the UI thread because the thread the repository
                // calls back on is not controlled here.
                runOnUiThread {
                    Log.d(TAG, "Loaded countries, launcing signin")
                    startActivity(Intent(this, SignIn::class.java))
                }
            }
        } else {
            Log.d(TAG, "Launching sign in")
            startActivity(Intent(this, SignIn::class.java))
        }
    }

    internal fun OpenHomeScreen() {
        Log.d(TAG, "Launching Open Home Screen")
        // Authorisation is checked again because this runs after a login callback, which may have
        // left the user unauthorised.
        if (!chimeMobileContext().IsAuthorised()) {
            StartSigninProcess()
        } else {
            LaunchHomeScreen()
        }
    }

    internal fun LaunchHomeScreen() {
        Log.d(TAG, "Launch Home Screen")

        // On success, the analytics user id joins tenant and contact id with "#": tenant "North"
        // and contact 42 give "North#42", and a missing part becomes the text "null".
        getChimeApplication().RefreshAllUserData { outcome ->
            when (outcome) {
                is com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome.Success -> {
               AppCenter.setUserId(
                   "${outcome.value.invitation?.data?.clientTenantName}#${outcome.value.contact?.id}")
                    runOnUiThread {
                            startActivity(Intent(this, Main::class.java))
                    }

                }
                is com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome.Error -> {
                    // Clearing the session first means the sign-in flow starts from a signed-out
                    // state.
                    getChimeApplication().SignOutCurrentUser()
                    StartSigninProcess()

                }
            }
        }


    }


    /**
     * Shows a biometric prompt whose callbacks run on a single-thread executor. On success it
     * moves to the UI thread and launches the home screen. Error code 13 ends the process; any
     * other error clears saved data, signs out and finishes this activity. A failed attempt does
     * nothing beyond the base call.
     */
    private fun fingerPrintScanner(){
        val executor = Executors.newSingleThreadExecutor()
        val activity: FragmentActivity = this
        val biometricPrompt = androidx.biometric.BiometricPrompt(activity, executor, object :
            androidx.biometric.BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)

                if (errorCode == 13) {
                    exitProcess(0)
                } else {
                    getChimeApplication().ClearAllSavedData()
                    getChimeApplication().SignOutCurrentUser()
                    finish()
                }
            }

            override fun onAuthenticationSucceeded(result: androidx.biometric.BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                runOnUiThread {
                    LaunchHomeScreen()
                }

            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }
        })

        // Title and button texts are looked up in the string manager by key, with the English text
        // passed alongside each key.
        val promptInfo = androidx.biometric.BiometricPrompt.PromptInfo.Builder()

            .setTitle(chimeMobileContext().stringManager.getString("f897be0a-533f-4b50-a473-254a2bc1d35e", "Fingerprint Authentication"))
            .setNegativeButtonText(chimeMobileContext().stringManager.getString("012c06d4-0008-4040-b14a-dc3a2228accc", "Cancel"))
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Lets App Center Push inspect intents delivered to this already-running activity, so
        // notification taps reach it here as well as at launch.
        Push.checkLaunchedFromNotification(this, intent)
    }

}
