/*
 * Shows each base64 photo of the add-note strip with a numbered label and a remove control.
 * getItemCount and onBindViewHolder read the owner's list directly. Removal is delegated to
 * onRemoveImage, whose owner edits that list and notifies this adapter.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R

import kotlinx.android.synthetic.main.item_fieldnote_image.view.*

class SitenoteAddAdapter(val chimeAndroidApplication: ChimeAndroidApplication, val context: Context, val images: ArrayList<String>, val onRemoveImage: IRemoveImage): RecyclerView.Adapter<FieldnoteAddImageHolder>()  {

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): FieldnoteAddImageHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cellForRow = inflater.inflate(R.layout.item_fieldnote_image, parent, false)
        return FieldnoteAddImageHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: FieldnoteAddImageHolder, position: Int) {
        // The label is "Photo:" unless the string manager supplies text, followed by the 1-based
        // index, so position 0 shows "Photo: 1".
        holder.view.tv_imagenum.text = "${chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("11d1562b-a5a5-44bb-97fe-a9f7539b0980") ?: "Photo:"} ${position + 1}"
        // Every bind decodes the base64 string back into a bitmap.
        holder.view.iv_photo.setImageBitmap(ChimeAndroidApplication.base64ToBitmap(images[position]))
        holder.view.tv_removeimage.setOnClickListener {
            // The position is read at click time rather than captured at bind, because removals
            // shift later cells; the check skips a holder no longer in the adapter or past the end
            // of the list.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION && currentPosition < images.size) {
                onRemoveImage.onRemoveImageListener(images[currentPosition])
            }
        }
    }
}
