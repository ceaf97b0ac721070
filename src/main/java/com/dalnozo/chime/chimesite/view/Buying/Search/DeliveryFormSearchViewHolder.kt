/*
 * Holds a row's root view; both adapters look up its children from it.
 */
package com.dalnozo.chime.chimesite.view.Buying.Search

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DeliveryFormSearchViewHolder(val view: View) : RecyclerView.ViewHolder(view)
