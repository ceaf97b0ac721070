/*
 * When the picker is dismissed, writes the chosen supplier's id into the current section's control
 * at the picker's position and relabels the row.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.DialogInterface
import android.widget.TextView
import com.dalnozo.chime.chimesite.R

class SupplierDismissListener(val clickListener: SupplierClickListener): DialogInterface.OnDismissListener {

    override fun onDismiss(di : DialogInterface) {
        // With no selection, the label and stored value stay as they were, so an earlier choice
        // survives.
        if (clickListener.adapter.addSupplier!!.selectedEntity != null) {
            var text = clickListener.holder.view.findViewById<TextView>(R.id.tv_supplier)
            text.text = "Supplier Added, Press here to redo"
            var controls = clickListener.adapter.sectionsArrayList[clickListener.adapter.sectionNum].controls
            controls!![clickListener.adapter.addSupplier!!.position!!].value = clickListener.adapter.addSupplier!!.selectedEntity!!.id
        }
    }
}
