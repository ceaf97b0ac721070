/*
 * Binds projects into selectable rows and turns a chosen project into the first screen of the
 * punch flow. onBindViewHolder shows each project's number, name, indicators and rounded distance,
 * and makes the whole row call startPunchProcess. getNextPunchProcess builds a Punch for the
 * contact and project, sets its method, and picks the next activity from the user's permissions
 * and the project's clocking options. startPunchProcess launches that activity and finishes the
 * parent activity.
 */
package com.dalnozo.chime.chimesite.view.Punches

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.view.ProjectList.ProjectListViewHolder
import kotlin.math.roundToInt

class PunchProjectSelectorAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val parentActivity: Activity,
    val projectList: ArrayList<Project>,
    var contact: User,
    val currentClocking: Clocking?,
    var selectedSiteId: String?
) : RecyclerView.Adapter<ProjectListViewHolder>() {

    override fun getItemCount() = projectList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_project, parent, false)
        return ProjectListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProjectListViewHolder, position: Int) {

        //Bind data to each list item
        val project = projectList[position]
        holder.view.findViewById<TextView>(R.id.tv_projectnumber).text = project.number
        holder.view.findViewById<TextView>(R.id.tv_projectdisplayname).text = project.name

        //Hide distance and punch type indicators by default
        holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility = View.GONE
        holder.view.findViewById<ImageView>(R.id.iv_directions).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility = View.GONE
        holder.view.findViewById<LinearLayout>(R.id.li_superuser).visibility = View.GONE

        // Replaced on each bind so that a recycled row always punches for the project it now
        // shows.
        holder.view.setOnClickListener { this.startPunchProcess(project) }

        //Check punch methods
        if (chimeAndroidApplication.currentChimeMobileContext.permissions.isSuperUser)
            holder.view.findViewById<LinearLayout>(R.id.li_superuser).visibility = View.VISIBLE
        else
            holder.view.findViewById<LinearLayout>(R.id.li_superuser).visibility = View.GONE

        if (project.isBeaconClockingInOutEnabled)
            holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility = View.VISIBLE
        else
            holder.view.findViewById<LinearLayout>(R.id.li_beacon).visibility = View.GONE

        if (project.isQrCodeClockingInOutEnabled)
            holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility = View.VISIBLE
        else
            holder.view.findViewById<LinearLayout>(R.id.li_qrcode).visibility = View.GONE

        project.isAllowOnlyInsideGeoFenceEnabled

        val distanceInMeters = project.distanceFromPointInMeters
        if (distanceInMeters != null) {

            // Whole kilometres, rounded: 1499 m gives 1 km, while 999,600 m rounds to 1000 and the
            // distance is hidden.
            val distanceInKm = (distanceInMeters / 1000).roundToInt()
            if (distanceInKm <= 999) {

                holder.view.findViewById<TextView>(R.id.tv_distance_from_site).text = "${distanceInKm}km"
                holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility = View.VISIBLE
            }
            else{
                holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility = View.GONE
            }
        }
        else {
            holder.view.findViewById<TextView>(R.id.tv_distance_from_site).visibility = View.GONE
        }
    }

    /**
     * Superusers and list-selection projects take the first branch. Other users must use a beacon
     * or a QR code, with beacon tried first, so a project with both flags opens the beacon screen.
     */
    fun getNextPunchProcess(project:Project):Intent{
        val punch = Punch()
        // Throws if the contact has no id.
        punch.resourceId = contact.id!!
        punch.projectId = project.id

        if(chimeAndroidApplication.currentChimeMobileContext.permissions.isSuperUser || project.isListSelectionClockingInOutEnabled)
        {
            punch.method = "List Selection"
            // The geofence rule applies only to non-superusers. For example, a regular user on a
            // list-selection project with the geofence flag gets the method "Inside GeoFence" and
            // the geofence screen, the only screen that also receives the project.
            if(!chimeAndroidApplication.currentChimeMobileContext.permissions.isSuperUser && project.isAllowOnlyInsideGeoFenceEnabled)
            {
                punch.method = "Inside GeoFence"
                return Intent(parentActivity, PunchInsideGeofence::class.java).putExtra("punch", punch).putExtra("project", project)
            }
            else {
                // Otherwise the method stays "List Selection", and the requireSelfie permission
                // decides between the selfie screen and the location screen.
                if (chimeAndroidApplication.currentChimeMobileContext.permissions.requireSelfie) {
                    return Intent(parentActivity, PunchTakeSelfie::class.java).putExtra("punch", punch)
                }
                else{
                    return Intent(parentActivity, PunchGetLocation::class.java).putExtra("punch", punch)
                }
            }
        }
        else {

            return if (project.isBeaconClockingInOutEnabled) {
                punch.method = "Beacon Clocking"
                Intent(parentActivity, PunchLocateBeacon::class.java).putExtra("punch", punch)

            } else if (project.isQrCodeClockingInOutEnabled) {
                punch.method = "QR Code"
                Intent(parentActivity, PunchScanQrCode::class.java).putExtra("punch", punch)

            } else {
                // Reached when a non-superuser picks a project with no list, beacon or QR
                // clocking. The exception goes to the caller, such as the row click.
                throw Exception("Cannot find intent to start punch process")
            }
        }
    }

    fun startPunchProcess(project:Project){
        parentActivity.startActivity(getNextPunchProcess(project))

        // Finishing the parent closes the project selector once the next step has been launched.
        parentActivity.finish()
    }
}
