/*
 * A plain holder that exposes its row view, used by QualificationAdapter and
 * ViewDocumentImageAdapter.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class QualificationViewHolder (val view: View) : RecyclerView.ViewHolder(view)
