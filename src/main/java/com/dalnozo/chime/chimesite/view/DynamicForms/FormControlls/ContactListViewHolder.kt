package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds one inflated row view for adapters to query its children.
 */
class ContactListViewHolder(val view: View) : RecyclerView.ViewHolder(view)
