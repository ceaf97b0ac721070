/*
 * Lists plain strings, each with a delete icon whose tap reports the row position to the
 * TextDeleted listener; the adapter itself never changes textList.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R

class AddTextArrayAdapter(val activity: Activity, val textList: ArrayList<String>, val textDeleted: TextDeleted) : RecyclerView.Adapter<ContactListViewHolder>() {

    override fun getItemCount(): Int {
        return textList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ContactListViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_text_array, parent, false)
        return ContactListViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        val itemText = textList[position]
        holder.view.findViewById<TextView>(R.id.tv_text).text = itemText
        // The position is fixed when the row is bound, so the listener receives the index the item
        // had at that time, not the string.
        holder.view.findViewById<ImageView>(R.id.iv_delete).setOnClickListener{
            textDeleted.textPressed(position)
        }
    }
}
