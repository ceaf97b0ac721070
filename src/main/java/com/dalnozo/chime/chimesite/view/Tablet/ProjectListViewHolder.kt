/*
 * Holds one RecyclerView item view and exposes it as the public view property, with no binding
 * logic.
 */
package com.dalnozo.chime.chimesite.view.Tablet

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProjectListViewHolder(val view: View) : RecyclerView.ViewHolder(view){
}
