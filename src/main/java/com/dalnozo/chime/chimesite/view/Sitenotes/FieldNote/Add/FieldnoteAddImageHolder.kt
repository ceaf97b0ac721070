/*
 * Holds the inflated view of one photo cell in the add-note image strip.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class FieldnoteAddImageHolder(val view: View): RecyclerView.ViewHolder(view) {
}
