package com.dalnozo.chime.chimesite.view.Punches

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Punches.IPunchRepository
import com.dalnozo.chime.chimesite.model.Domain.Punches.OkHttpPunchRepository
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Punches.PunchResposne
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import java.util.GregorianCalendar

/**
 * Screen shown after a punch is made: it stamps the punch with the current time, posts it and
 * shows the result.
 */
class SubmitPunch : ChimeAppCompatActivityBase() {
    lateinit var punchRepository: IPunchRepository
    lateinit var punch: Punch
    // On create activity logic
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // The layout must contain av_checked, btn_okay, tv_sitetext and tv_goodbye, because both
        // result paths look them up.
        setContentView(R.layout.activity_punchin_success)

        // Create punchRepository and populate Punch object
        punchRepository = OkHttpPunchRepository(chimeApplication, chimeApplication.webClient)
        // Callers must put a Serializable Punch under the "punch" extra; if it is missing, the
        // cast throws and the activity fails to open.
        punch = intent.getSerializableExtra("punch") as Punch
        val date = GregorianCalendar().time
        // The pattern uses the device's default time zone, and the helper's fixed locale gives
        // Latin digits whatever the device locale. Z writes the offset without a colon, e.g. +0100.
        val formatted_date = ChimeAndroidApplication.convertDateToStringFormat(date, "yyyy-MM-dd'T'HH:mm:ssZ")
        // Overwrites any time already on the punch, so it records when this screen opened, not
        // when the caller created the punch.
        punch.ingressDateTime = formatted_date

        // Call postPunch and handle API failure
        punchRepository.PostPunch(punch) { resposne: PunchResposne? ->
            runOnUiThread {
                // A null response is the only failure signal here; it hides the animation and
                // shows the retry message.
                if (resposne != null){
                    // setViews throws if isOnlinePunch is null, and for online punches also if
                    // isPunchOut is null.
                    setViews(resposne)
                }
                else {
                    (findViewById<View>(R.id.av_checked) as LottieAnimationView).visibility = View.GONE
                    (findViewById<Button>(R.id.btn_okay)).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tv_sitetext)).text = "There has been a problem with your clocking. Please leave at least 20 seconds between clockings. Please can you try again."
                    (findViewById<TextView>(R.id.tv_sitetext)).visibility = View.VISIBLE
                    (findViewById<Button>(R.id.btn_okay)).text = chimeMobileContext().stringManager.getString("7b064ef6-168d-4f4d-afdb-980b79ac2c22", "Finish")
                }
            }
            (findViewById<View>(R.id.btn_okay) as Button).setOnClickListener { finish() }
        }
    }
    // This function sets the views appropriately dependent on the scenario
    fun setViews(punchResposne: PunchResposne){
        // If it's an online punch
        if (punchResposne.isOnlinePunch!!){
            //If it's the current users punch
            if (chimeMobileContext().IsCurrentUser(punchResposne.resourceEntityReference?.id)){
                //If it's a clockin by the resource
                if (!punchResposne.isPunchOut!!){
                    (findViewById<View>(R.id.tv_sitetext) as TextView).text = chimeMobileContext().stringManager.getString("563bf2b1-2032-49cf-ab0b-c68ef78a1bc0", "You have clocked in to:") + "\n" + punchResposne.projectEntityReference?.displayName
                }
                else { // If it's a clockout by the resource
                    (findViewById<View>(R.id.tv_sitetext) as TextView).text = chimeMobileContext().stringManager.getString("871a6a29-05a6-4c11-b089-2c60ba0d81fd", "You have clocked out of:") + "\n" + punchResposne.projectEntityReference?.displayName
                }
            }
            else { //If it's not the current users punch
                // A missing display name is concatenated as the text "null".
                if (!punchResposne.isPunchOut!!){ //If it's a clockin for another resource by a supervisor
                    (findViewById<View>(R.id.tv_sitetext) as TextView).text = punchResposne.resourceEntityReference?.displayName + ", " + chimeMobileContext().stringManager.getString("d6fe7b45-7cb9-4247-8286-4c7178edc64c", "has been clocked in to:") +  " " + punchResposne.projectEntityReference?.displayName
                }
                else{ //If it's a clockout for another resource by a supervisor
                    (findViewById<View>(R.id.tv_sitetext) as TextView).text = punchResposne.resourceEntityReference?.displayName + ", " + chimeMobileContext().stringManager.getString("306fbfa1-0cd1-460e-a066-0d70943eae06", "has been clocked out of:") +  " " + punchResposne.projectEntityReference?.displayName
                }
            }
        }
        else { // If the punch is an offline punch
            (findViewById<View>(R.id.tv_sitetext) as TextView).text = chimeMobileContext().stringManager.getString("167dcc49-7436-43a9-be46-492a2ba561f1", "Chime Mobile is in offline mode\nYour punch will be added when you're back in online mode")
        }
        // Set Views appropriately
        (findViewById<View>(R.id.tv_goodbye) as TextView).text = chimeMobileContext().stringManager.getString("65188865-c8ab-4c9d-8133-c3ce4d13da31", "");
        (findViewById<Button>(R.id.btn_okay)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_sitetext)).visibility = View.VISIBLE
        (findViewById<Button>(R.id.btn_okay)).text = chimeMobileContext().stringManager.getString("7b064ef6-168d-4f4d-afdb-980b79ac2c23", "Close")
    }
}
