/*
 * Shows a full-window dialog listing intent choices under the given title. onCreate inflates the
 * layout, then init attaches a RecyclerView to MultiChoiceFragmentAdapter and passes this dialog
 * so that a tapped row can close it. The back icon also dismisses it. The window gets a
 * transparent background and heavy dimming behind it.
 */
package com.dalnozo.chime.chimesite.controllers.MultiChoice

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice

import java.util.ArrayList

class MultiChoiceFragment(context: Context, private val intentList: ArrayList<IntentChoice>, private val title: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before init and the findViewById calls, because those look up views inside
        // this layout.
        setContentView(R.layout.dialog_multi_choice)

        init()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }


        })

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = this.title

        // The transparent background lets the layout's own shape show, and a dim amount of 0.9
        // darkens the content behind the dialog almost fully.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.9f)
    }

    private fun init() {
        val rv = findViewById<RecyclerView>(R.id.rv_vertical)
        rv.adapter = MultiChoiceFragmentAdapter(context, intentList, this)
        rv.layoutManager = LinearLayoutManager(context)
    }
}
