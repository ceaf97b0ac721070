/*
 * Holds a row view so the adapter can look up its child views.
 */
package com.dalnozo.chime.chimesite.controllers.MultiChoice

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MultiChoiceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
}
