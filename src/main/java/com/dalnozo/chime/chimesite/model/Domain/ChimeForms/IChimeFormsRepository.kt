/*
 * Callback-based contract for loading, assigning and submitting forms and fetching their PDFs. No
 * method returns its data directly: each one passes its result, or a failure value, to the
 * supplied callback. Completed and outstanding form queries take a user, and template listing
 * takes no arguments. Assigning a form links a template id to a resource id.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData.SubmitFormCommand
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates.ChimeFormTemplateModel
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import org.json.JSONException

interface IChimeFormsRepository {
    fun GetCompletedForms(contact : User, callback: (ArrayList<ChimeForm>) -> Unit)
    fun GetOutstandingForms(contact : User, callback: (ArrayList<ChimeForm>) -> Unit)
    fun GetAllTemplates(callback: (ArrayList<ChimeFormTemplateModel>) -> Unit)
    /**
     * Implementations that build the request body as a JSON object may let JSONException escape
     * from here.
     */
    @Throws(JSONException::class)
    fun AssignForm(formTemplateId : String, resourceId : String, callback: () -> Unit)
    /**
     * Receives the created form's reference, or null when submission did not succeed.
     */
    fun SubmitForm(command : SubmitFormCommand, callback: (IEntityReference?) -> Unit)
    fun GetPdf(pdfId : String, callback: (Outcome<ElectronicDocument>) -> Unit)
}
