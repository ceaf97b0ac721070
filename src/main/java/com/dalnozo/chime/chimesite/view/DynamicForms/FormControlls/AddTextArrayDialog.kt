/*
 * Collects several lines of text in a dialog and keeps them in commentStrings, which the
 * RecyclerView adapter shows live from the same list. "Add another line" appends the typed text,
 * clears the field and refreshes the list. "Done" appends the text and closes. Tapping a row comes
 * back through the TextDeleted callback and removes that entry.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R

import kotlinx.android.synthetic.main.dialog_add_text_array.*

import java.util.ArrayList

class AddTextArrayDialog(
    val chimeAndroidApplication: ChimeAndroidApplication,
    val activity: Activity,
    val position: Int
) : Dialog(activity), TextDeleted {

    /**
     * The adapter gets this exact list instance in init, so the list must be changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    var commentStrings: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_add_text_array)

        // Initialize views
        init()

        btn_done.setOnClickListener {
            if (et_comment.text.trim().isNotEmpty()) {
                // Only the blank check trims: "  hi " is stored with its spaces.
                commentStrings.add(et_comment.text.toString())
            } else {
                // Blank input is still stored as an empty entry, so each press adds exactly one
                // item.
                commentStrings.add("")
            }
            dismiss()
        }

        btn_redo.setOnClickListener {
            if (et_comment.text.trim().isNotEmpty()) {
                commentStrings.add(et_comment.text.toString())
            } else {
                commentStrings.add("")
            }

            // Shows the list once it has an entry; before the first add it keeps the layout's
            // visibility.
            checkArraySize()
            et_comment.text.clear()
            rv_vertical.adapter!!.notifyDataSetChanged()
        }
    }

    private fun init() {
        setViews()
        rv_vertical.layoutManager = LinearLayoutManager(activity)
        rv_vertical.adapter = AddTextArrayAdapter(activity, commentStrings, this)

    }

    //region - Setup Views
    private fun setViews() {
        // Each label falls back to its English default when the string manager returns null for
        // the key.
        tv_title.text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("20592173-b743-46e2-8487-b45ab3f9fa43") ?: "Add a comment"
        et_comment.hint = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("95386d51-f468-443b-8ec3-6f8e5d09dc0d") ?: "Press here to type..."
        btn_redo.text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("d65e51c4-615d-4598-bf78-d341cc6c4962") ?: "Add another line"
        btn_done.text = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("22014d34-3c51-4fe3-ab3b-1833d6a15391") ?: "Done"

    }
    //endregion

    private fun checkArraySize() {
        if (commentStrings.isEmpty()) {
            rv_vertical.visibility = View.GONE
        } else {
            rv_vertical.visibility = View.VISIBLE
        }

    }

    /**
     * The position is the adapter row index. After removing it, the list is refreshed and then
     * hidden if it is now empty.
     */
    override fun textPressed(position: Int) {
        commentStrings.removeAt(position)
        rv_vertical.adapter!!.notifyDataSetChanged()
        checkArraySize()
    }
}
