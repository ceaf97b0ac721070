/*
 * Shows a drawable at full size in a PhotoView inside a dialog over a dimmed background, and the
 * iv_exit icon closes it.
 */
package com.dalnozo.chime.chimesite.controllers

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dalnozo.chime.chimesite.R
import com.github.chrisbanes.photoview.PhotoView

class LargeImageFragment (context: Context, private val drawable: Drawable): Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_large_image)

        this.findViewById<ImageView>(R.id.iv_exit).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        findViewById<PhotoView>(R.id.pv_image).setImageDrawable(drawable)

        // A transparent window background removes the default dialog frame, so only the layout
        // shows over the 0.7 dim.
        window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        window.setDimAmount(0.7f)
    }
}
