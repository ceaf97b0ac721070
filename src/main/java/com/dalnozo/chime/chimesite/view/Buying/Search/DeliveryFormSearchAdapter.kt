/*
 * Lists PackageOrder search results and opens DeliveryForm for the tapped one. Each row shows the
 * purchase order number in PO mode and the name otherwise. A tap sends the row's id, the mode flag
 * and the project.
 */
package com.dalnozo.chime.chimesite.view.Buying.Search

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models.PackageOrder
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project

class DeliveryFormSearchAdapter(
    val context: Context,
    val deliveryFormModelList: ArrayList<PackageOrder>,
    val isSearchByPO: Boolean,
    val project: Project
) : RecyclerView.Adapter<DeliveryFormSearchViewHolder>() {

    override fun getItemCount(): Int {
        return deliveryFormModelList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryFormSearchViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_delivery_log, parent, false)
        return DeliveryFormSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeliveryFormSearchViewHolder, position: Int) {
        // The flag is fixed for the whole adapter, so every row shows the same field. In supplier
        // mode the search screen fills only id and name, which is why name is shown there.
        if (isSearchByPO) {
            holder.view.findViewById<TextView>(R.id.tv_name).text =
                deliveryFormModelList[position].purchaseOrderNumber
        } else {
            holder.view.findViewById<TextView>(R.id.tv_name).text =
                deliveryFormModelList[position].name
        }
        // Set again on every bind, replacing the listener the recycled row had for its previous
        // position.
        holder.view.setOnClickListener {
            context.startActivity(
                Intent(context, DeliveryForm::class.java).putExtra(
                    "id",
                    deliveryFormModelList[position].id
                ).putExtra("isSearchByPO", isSearchByPO).putExtra("project",project)
            )
        }
    }
}
