/*
 * Runs the tablet PIN screen for one site: if offline it opens the offline error screen and
 * closes, otherwise it reads the site passed in the intent and sets up a keypad that builds a PIN
 * in the et_pincode field. The login button looks the PIN up through the contact repository and
 * opens the profile dashboard or the PIN error screen. The screen also shows how many people are
 * on site, fetched on every resume with one more fetch scheduled a minute later. onPause cancels
 * that fetch.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.WhosOnSites.OkHttpWhosOnSiteRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import org.joda.time.DateTime
import java.io.Serializable

class TabletPin : ChimeAppCompatActivityBase() {
    lateinit var decorView: View
    lateinit var site: Project
    lateinit var contactRepository: IContactRepository
    lateinit var whosOnSiteRepository: OkHttpWhosOnSiteRepository
    /**
     * Handler() binds to the looper of the thread that builds the activity, the UI thread, so
     * refreshRunnable runs there when posted.
     */
    private val refreshHandler = Handler()
    private val refreshRunnable = Runnable { UpdateWhosOnSite() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tablet_pin)
        // Without a connection the offline screen replaces this one and no fields are initialised,
        // so later code touching site or the repositories throws.
        if (!chimeApplication.HasInternetConnection()) {
            startActivity(Intent(this, TabletOfflineError::class.java))
            finish()
        } else {
            // A missing or wrongly typed "site" extra makes this non-null cast throw and crash
            // onCreate.
            site = intent.getSerializableExtra("site") as Project
            this.chimeMobileContext().siteTabletSite = site
            decorView = getWindow().getDecorView()
            decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)


            contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)
            whosOnSiteRepository = OkHttpWhosOnSiteRepository(chimeApplication, chimeApplication.webClient)


            findViewById<TextView>(R.id.project_title).text = "Site: ${site!!.displayName}"
            findViewById<TextView>(R.id.tv_welcome_pin).text = "Welcome, please enter your pin to access your profile area and clock in"


            // Each digit button appends its digit to the field's current text, so pressing 4, 0, 7
            // leaves "407". Nothing limits the length.
            findViewById<Button>(R.id.btn_zero)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "0"
            }
            findViewById<Button>(R.id.btn_one)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "1"
            }
            findViewById<Button>(R.id.btn_two)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "2"
            }
            findViewById<Button>(R.id.btn_three)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "3"
            }
            findViewById<Button>(R.id.btn_four)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "4"
            }
            findViewById<Button>(R.id.btn_five)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "5"
            }
            findViewById<Button>(R.id.btn_six)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "6"
            }
            findViewById<Button>(R.id.btn_seven)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "7"
            }
            findViewById<Button>(R.id.btn_eight)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "8"
            }
            findViewById<Button>(R.id.btn_nine)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = findViewById<TextView>(R.id.et_pincode).text.toString() + "9"
            }
            findViewById<Button>(R.id.btn_clear)!!.setOnClickListener {
                findViewById<TextView>(R.id.et_pincode).text = ""
            }
            // The whole field text goes to getByPin. On Success the returned contact is passed on
            // as the "contact" extra, on Error the error screen opens, and any other outcome does
            // nothing.
            findViewById<Button>(R.id.btn_pin_login)!!.setOnClickListener {
                var pin = findViewById<TextView>(R.id.et_pincode).text.toString()
                contactRepository.getByPin(pin) {
                    outcome ->
                        if(outcome is Outcome.Success){
                            var nextIntent = Intent(this, TabletProfileDash::class.java).putExtra("contact", outcome.value as Serializable)
                            startActivity(nextIntent)
                        }else if(outcome is Outcome.Error){
                            val nextIntent = Intent(this, TabletPinError::class.java)
                            startActivity(nextIntent)
                        }
                }
            }
        }

        // This sits outside the if/else, so the back arrow is wired on both paths.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Clearing the field means a user returning from the profile or error screen starts with an
     * empty PIN.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.et_pincode).text = ""
        // The runnable does not re-post itself, so each resume gives one fetch now and one 60000
        // ms (60 s) later.
        refreshHandler.postDelayed(refreshRunnable, 60000)
        UpdateWhosOnSite()
    }

    override fun onPause() {
        super.onPause()
        // Removes the pending fetch so it cannot fire while the screen is paused.
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    /**
     * Sends the current time as an ISO-8601 string with the site id. The callback writes
     * activeNumberOnSite into tv_worker_amount on the UI thread, and a null response shows the
     * text "null". Exceptions raised while starting the request are swallowed, which includes the
     * unset lateinit repository after the offline path.
     */
    fun UpdateWhosOnSite() {
        try {
            var dateTime = DateTime.now();
            val isoDate = ChimeAndroidApplication.convertDateToIso8601(dateTime.toDate())
            whosOnSiteRepository.WhosOnSite(isoDate, site!!.id) {
                response ->
                    runOnUiThread {
                        findViewById<TextView>(R.id.tv_worker_amount).text = response?.activeNumberOnSite.toString()
                    }
            }
        } catch (e: Exception) {
        }
    }
}
