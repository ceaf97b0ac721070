/*
 * Holds one photo tile's inflated view for SitenoteViewAdapter.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.View

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FieldnoteViewImageHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
