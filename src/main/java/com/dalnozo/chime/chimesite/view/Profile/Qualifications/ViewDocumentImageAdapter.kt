/*
 * Shows a list of decoded bitmaps, one item_image row each, and uses the list size as the item
 * count.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R

import java.util.ArrayList

class ViewDocumentImageAdapter(
    val context: Context,
    private val photoIdArray: ArrayList<Bitmap>) : RecyclerView.Adapter<QualificationViewHolder>() {

    /**
     * The list is held by reference, so items the caller adds are counted the next time the
     * adapter is queried.
     */
    override fun getItemCount() = photoIdArray.size

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): QualificationViewHolder {
        val inflatedView = LayoutInflater.from( parent.context)
            .inflate(R.layout.item_image, parent, false)

        return QualificationViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: QualificationViewHolder, position: Int) {
        val bitmap  = photoIdArray[position]

            // Each bind sets the bitmap again, so a recycled row never keeps the image of its
            // previous position.
            holder.view.findViewById<ImageView>(R.id.iv_image).setImageBitmap(bitmap)
    }
}
