/*
 * Feeds a RecyclerView with one tile per PhotoInfo, labelled with its 1-based number and filled by
 * an asynchronous document download. Binding clears the tile, tags its image view with the photo
 * id and starts the download. The callback hops to the activity's UI thread and draws the bitmap
 * only if the tag still matches, so a recycled tile does not show another photo. Tapping a tile
 * with a loaded image hands its drawable to UIViewController for a large view.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.PhotoInfo

class SitenoteViewAdapter(val chimeAndroidApplication: ChimeAndroidApplication, val electronicDocumentRepository : IElectronicDocumentRepository,val parentActivity : Activity,val images: List<PhotoInfo>?) : RecyclerView.Adapter<FieldnoteViewImageHolder>() {


    override fun getItemCount(): Int {
        // A null list counts as empty, which also keeps the images!! in onBindViewHolder from
        // being reached.
        return  images?.count() ?: 0;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldnoteViewImageHolder {

        var itemView = LayoutInflater.from(parent?.context).inflate(R.layout.item_fieldnote_image, parent, false);
        return FieldnoteViewImageHolder(itemView);
    }

    override fun onBindViewHolder(holder: FieldnoteViewImageHolder, position: Int) {

        // Hidden so tiles here offer no remove action.
        holder.view.findViewById<ImageView>(R.id.tv_removeimage).visibility = View.GONE;

        // Position 0 reads "Photo: 1", position 2 reads "Photo: 3".
        holder.view.findViewById<TextView>(R.id.tv_imagenum).text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("11d1562b-a5a5-44bb-97fe-a9f7539b0980","Photo:") + " " + (position + 1);

        getImage(images!![position],holder);

        holder.view.setOnClickListener {

            // Until the download has been drawn the drawable is null, so taps do nothing.
            if (holder.view.findViewById<ImageView>(R.id.iv_photo).drawable != null)
            {
                val uiViewController = UIViewController(parentActivity)
                val drawable: Drawable = holder.view.findViewById<ImageView>(R.id.iv_photo).getDrawable()
                uiViewController.showLargeImage(drawable)
             }
        };
    }

    fun getImage(pInfo : PhotoInfo,holder: FieldnoteViewImageHolder)
    {
        val photoView = holder.view.findViewById<ImageView>(R.id.iv_photo)
        // Cleared so a recycled tile shows nothing until its own photo arrives.
        photoView.setImageDrawable(null)
        photoView.tag = pInfo.id
        electronicDocumentRepository.DownloadDocument(pInfo.id) { outcome ->

            if (outcome is Outcome.Success) {
                parentActivity.runOnUiThread(Runnable {
                    val bmp = BitmapFactory.decodeByteArray(outcome.value.data, 0, outcome.value.data.size)
                    // If the holder was rebound, say from photo A to B, while A downloaded, the
                    // tag now holds B's id and A's bitmap is dropped.
                    if (photoView.tag == pInfo.id) {
                        photoView.setImageBitmap(bmp)
                    }
                })
            } else if (outcome is Outcome.Error) {
                // Possible Loading Error
            }
        }
    }

}
