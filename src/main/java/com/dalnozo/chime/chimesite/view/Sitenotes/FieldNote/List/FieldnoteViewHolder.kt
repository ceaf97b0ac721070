/*
 * Holds one inflated field-note row for FieldnoteListAdapter to bind.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.List

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FieldnoteViewHolder(val view: View) : RecyclerView.ViewHolder(view)
