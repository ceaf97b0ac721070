/*
 * Shows the beacons belonging to the project handed in through the intent. onCreate builds the
 * repository and controller, reads the project, gives the list a vertical layout, styles the
 * header, then starts the fetch. getBeacons shows a progress dialog and asks the repository for
 * the project's beacons. The callback stores them and, on the UI thread, closes the dialog and
 * attaches a BeaconListAdapter. Communication and bad-response exceptions from the request each
 * close the dialog and open an error dialog.
 */
package com.dalnozo.chime.chimesite.view.Punches.Beacon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Beacons.BeaconModel
import com.dalnozo.chime.chimesite.model.Domain.Beacons.IBeaconRepository
import com.dalnozo.chime.chimesite.model.Domain.Beacons.OkHttpBeaconRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.ChimeApiCommunicationFailureException
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.ChimeApiNotValidResponseCodeException
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class BeaconListForSite : ChimeAppCompatActivityBase() {

    private lateinit var beaconRepository: IBeaconRepository
    /**
     * Assigned only inside the fetch callback, so reading it before data arrives throws.
     */
    private lateinit var beaconList : ArrayList<BeaconModel>
    private lateinit var uiViewController:UIViewController
    private lateinit var project: Project

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        beaconRepository = OkHttpBeaconRepository(chimeApplication, chimeApplication.webClient)

        // Throws if the extra is missing or not a Project, because the cast is non-null.
        project = intent.getSerializableExtra("project") as Project

        uiViewController = UIViewController(this)

        // A RecyclerView lays out no rows without a layout manager.
        findViewById<RecyclerView>(R.id.rv_vertical).layoutManager = LinearLayoutManager(this)


        setViews()

        getBeacons()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun getBeacons() {

        uiViewController.displayProgressDialog(this)

        try {


            beaconRepository.GetForSite(project.id){


                beaconList = it


                // The callback may arrive off the main thread, and views and dialogs must be
                // touched on the UI thread.
                runOnUiThread {
                    uiViewController.dismissDialog()
                    findViewById<RecyclerView>(R.id.rv_vertical).adapter = BeaconListAdapter(chimeApplication, beaconList)


                }

            }

        } catch (e: ChimeApiCommunicationFailureException) {

            // Dismissed first so the progress dialog does not stay over the error dialog.
            uiViewController.dismissDialog()
            uiViewController.showErrorDialog(
                chimeMobileContext().stringManager
                    .getString("fabc9c36-1548-48f9-8f6f-0e9787fa6259")
                    ?: "There seems to be a problem finding the beacons",
                e.toString(), "0",
                ""
            )

        } catch (e: ChimeApiNotValidResponseCodeException) {

            uiViewController.dismissDialog()
            // Unlike the branch above, the exception message goes in the third argument and the
            // second is left empty.
            uiViewController.showErrorDialog(
                chimeMobileContext().stringManager
                    .getString("fabc9c36-1548-48f9-8f6f-0e9787fa6259")
                    ?: "There seems to be a problem finding the beacons",
                "", e.message.toString(), ""
            )

        }

    }

    private fun setViews() {
        // Each text is looked up by key, with a default text passed alongside.
        findViewById<TextView>(R.id.tv_title).text = chimeMobileContext().stringManager.getString("a16b5e9f-3e16-4700-962c-a1323e2c306d", "Beacon List")
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
    }


}
