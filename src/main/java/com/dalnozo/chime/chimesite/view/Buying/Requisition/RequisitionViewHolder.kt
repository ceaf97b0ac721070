/*
 * Bare RecyclerView holder exposing its row view as a public property.
 */
package com.dalnozo.chime.chimesite.view.Buying.Requisition

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RequisitionViewHolder(val view: View) : RecyclerView.ViewHolder(view)
