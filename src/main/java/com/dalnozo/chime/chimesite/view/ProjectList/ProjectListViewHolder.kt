/*
 * Holds one inflated project row so the adapter can find its child views.
 */
package com.dalnozo.chime.chimesite.view.ProjectList

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ProjectListViewHolder(val view: View) : RecyclerView.ViewHolder(view)
