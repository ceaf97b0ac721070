/*
 * Holds an inflated item_user row for ContactListAdapter to fill in.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ContactListViewHolder (val view : View) : RecyclerView.ViewHolder(view) {
}
