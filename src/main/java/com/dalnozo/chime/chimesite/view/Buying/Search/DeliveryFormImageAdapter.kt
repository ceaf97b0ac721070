/*
 * Shows a list of bitmaps in a RecyclerView, one row per entry, so the size and order of images
 * decide what appears. Each row inflates item_deliery_image and gets the bitmap at its position.
 */
package com.dalnozo.chime.chimesite.view.Buying.Search

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R

class DeliveryFormImageAdapter(val context: Context, val images: ArrayList<Bitmap>) :
    RecyclerView.Adapter<DeliveryFormSearchViewHolder>() {

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryFormSearchViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_deliery_image, parent, false)
        return DeliveryFormSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeliveryFormSearchViewHolder, position: Int) {
        // The shared holder keeps only the row's root view, so iv_image is looked up again on
        // every bind.
        holder.view.findViewById<ImageView>(R.id.iv_image).setImageBitmap(images[position])
    }
}
