/*
 * Binds a list of form or template references to rows and, on tap, opens the screen that fits the
 * list type. Each row shows the item's displayName. Each tap picks its target from formType:
 * "Completed" opens the PDF view by id, and "Assign" opens the contact list with the id as
 * projectId. Any other type opens the form editor with the item serialized to JSON.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.dalnozo.chime.chimesite.view.ContactList.ContactLists.ContactList
import com.google.gson.Gson

class FormListAdapter(
    private val chimeAndroidApplication: ChimeAndroidApplication,
    private val formList: List<IEntityReference>,
    private val context: Context,
    private val formType: String
) : RecyclerView.Adapter<FormListAdapter.ViewHolder>() {
    class ViewHolder
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var outerLayout: LinearLayout
        var formName: TextView
        var formId: TextView

        init {
            outerLayout=itemView.findViewById(R.id.li_outer)
            formName = itemView.findViewById(R.id.formName)
            formId = itemView.findViewById(R.id.formId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_form_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = formList[position]
        // Colours are set again on every bind because row views are reused for other positions.
        setTheme(holder)
        holder.formName.setText(model.displayName)
        holder.formId.setText("")

        holder.itemView.setOnClickListener{
            if(formType == "Completed") {
                // Each branch needs FLAG_ACTIVITY_NEW_TASK because the context that FormList
                // passes in is the application context, not an activity.
                context.startActivity(
                    Intent(context, DynamicFormPDF::class.java).putExtra("pdfId", model.id)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            else if(formType == "Assign"){
                context.startActivity(
                    Intent(context, ContactList::class.java).putExtra("intent", "forms").putExtra("projectId", model.id) .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            else{
                // Gson serializes the runtime class of the item. The JSON therefore holds a
                // ChimeForm's fields for "Outstanding" lists and a template's fields for "New"
                // lists.
                val data = Gson().toJson(model)
                val intent = Intent(context, DynamicForm::class.java).putExtra("form", data) .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return formList.size
    }
    private fun setTheme(holder: ViewHolder) {
        holder.formName.setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())
        holder.formId.setTextColor(chimeAndroidApplication.currentChimeMobileContext.TVColour())
    }
}
