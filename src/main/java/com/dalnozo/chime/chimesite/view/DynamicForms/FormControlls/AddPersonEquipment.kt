/*
 * Presents a searchable address-book dialog. Typing a term and pressing search asks the contact
 * repository for matching users, and the results are listed through AddPersonEquipmentAdapter with
 * this dialog as the click listener. Picking a row stores that user in selectedUser and closes the
 * dialog, while the back icon closes it with selectedUser left null. The repository and
 * UIViewController are created only in onCreate, so a search can start only once the dialog has
 * been shown. All view work from the search callback is posted back to the activity's UI thread.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User

import kotlinx.android.synthetic.main.dialog_add_equipment_person.*

class AddPersonEquipment(val chimeAndroidApplication: ChimeAndroidApplication, val appContext: Activity, val position: Int) : Dialog(appContext), UserClicked{
    
    // Called by the adapter when a row is tapped; the user is stored before dismiss so code
    // reacting to the dismissal can read it.
    override fun userClicked(user : User){
        selectedUser = user
        dismiss()
    }
    private lateinit var contactRepository: IContactRepository
    private lateinit var uiViewController: UIViewController
    // Stays null until a row is tapped.
    var selectedUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_equipment_person)
        contactRepository = OkHttpContactRepository(chimeAndroidApplication, chimeAndroidApplication.webClient)
        setViews()
        uiViewController = UIViewController(appContext)
        
        iv_back.setOnClickListener {
            dismiss()
        }

        btn_search.setOnClickListener {
            val searchValue = et_search.text
            // Concatenating with an empty string turns the Editable into a plain String for the
            // query.
            getAddressBook("" + searchValue)
        }
    }

    private fun getAddressBook(search: String){
          appContext.runOnUiThread(Runnable {
               uiViewController.displayProgressDialog(appContext)
          })

        val self = this
        contactRepository.search(search, fun(array) {
            // The progress dialog is closed first, for both empty and non-empty results.
            appContext.runOnUiThread { uiViewController.dismissDialog() }
            if(array.size == 0){
                // The callback may run on a thread without a Looper, so the toast is shown on the UI thread
                appContext.runOnUiThread {
                    Toast.makeText(appContext,"We couldn't find " + search, Toast.LENGTH_LONG).show()
                }
            } else {
                appContext.runOnUiThread(Runnable {
                    // A new adapter is built for each search and replaces the previous results;
                    // self is the dialog, which receives the row taps.
                    rv_vertical.adapter = AddPersonEquipmentAdapter(appContext, array, self)
                })
            }
        })
    }

    private fun setViews(){
        // Colours come from the current mobile context, and each text is looked up by key with a
        // default text given alongside it.
        rv_vertical.layoutManager = LinearLayoutManager(appContext)
        container.setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.BackGroundColour())
        vw_colourview.setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.BackGroundColour())
        tv_title.setTextColor(chimeAndroidApplication.currentChimeMobileContext.ButtonColour())
        tv_title.text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d3504996-d3f4-4687-aec2-302a4832d06e", "Address Book")
        et_search.hint = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("ca221cce-9775-438e-a47d-2eacffdb82e8", "Press here to search...")
    }
}
