/*
 * Shows a list of dashboard tiles in a RecyclerView and handles taps on them. Each tile is
 * coloured from the application's current mobile context. A tap is tracked as an analytics event,
 * then handled in a fixed order: show the multi-choice dialog if the item has an intent list,
 * otherwise start its intent, otherwise run its action. After that, the parent activity may be
 * finished. swapItems reorders the shared dashboardItems list in place, saves the new order
 * through dashboardController and then notifies the view.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Platform.DashboardItem
import com.microsoft.appcenter.analytics.Analytics

class DashboardAdapter(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val parentActivity: Activity,
    val dashboardItems: ArrayList<DashboardItem>,
    val uiViewController: UIViewController,
    val dashboardController: DashboardController?) : RecyclerView.Adapter<DashboardViewHolder>() {

    override fun getItemCount(): Int {
        return this.dashboardItems.size
    }

    /**
     * The second parameter is really the view type. It is ignored, so every tile inflates the same
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): DashboardViewHolder {
        return DashboardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard, parent, false))
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {

        val dashboardItem = dashboardItems[position]
        val tv_text = holder.view.findViewById<TextView>(R.id.tv_tile_name)
        tv_text.text =  dashboardItem.tileText
        val iv_icon = holder.view.findViewById<ImageView>(R.id.iv_tile_image)
        iv_icon.setImageDrawable(dashboardItem.tileIconBitmap)

        val liLayout = holder.view.findViewById<LinearLayout>(R.id.li_item)
        liLayout.setBackgroundColor(chimeAndroidApplication.currentChimeMobileContext.PrimaryColour())

        tv_text.setTextColor(chimeAndroidApplication.currentChimeMobileContext.SecondaryColour())


        if(chimeAndroidApplication.currentChimeMobileContext.permissions.currentSite){
            // This only applies when the currentSite permission is on: tiles whose text is exactly
            // one of these two labels are dimmed to 0.75 alpha, and every other tile is fully
            // opaque.
            liLayout.alpha = if(dashboardItem.tileText == "Current Site" || dashboardItem.tileText == "Stop at Site") 0.75f else 1.0f
        }

        holder.view.setOnClickListener{
            // The event name is built from the tile text, so a tile labelled "Contacts" records
            // "Contacts Tile Pressed".
            Analytics.trackEvent("" + dashboardItem.tileText  + " Tile Pressed", AnalyticProperties(chimeAndroidApplication).genericProperties)
            val i = dashboardItem.intentList
            val intent = dashboardItem.intent
            if(i != null)
            {
                uiViewController.showMultiChoiceDialog(parentActivity, i, dashboardItem.tileText)
            }
            else if(intent != null){
                parentActivity.startActivity(intent)
            }
            else dashboardItem.action?.invoke()
            // This check runs after whichever branch was taken, so the activity can finish right
            // after the dialog is shown or the intent is started.
            if(dashboardItem.finishParentActivity)
            {
                parentActivity.finish()
            }
        }
    }

    fun swapItems(fromPosition : Int, toPosition : Int){
        // With [A,B,C,D], a move from 0 to 2 removes A to give [B,C,D], then inserts it at 2 to
        // give [B,C,A,D]; notifyItemMoved(0,2) describes the same change.
        val item = dashboardItems[fromPosition]
        dashboardItems.remove(item)
        dashboardItems.add(toPosition, item)
        // The whole reordered list is saved after every single move. dashboardController must be
        // non-null here.
        dashboardController!!.saveDashboardItemIndex(dashboardItems)
        notifyItemMoved(fromPosition, toPosition)
    }
}
