/*
 * Implements the forms contract over the app's web client, turning each call into a request
 * against the current mobile context's base API URL and mapping the response for the callback. The
 * base URL is read again on every call, so a change to the current context applies to the next
 * request. Query methods parse a StoreData wrapper with Gson and hand over its records, falling
 * back to an empty list. So a failed request looks the same to the caller as an empty result.
 * Submission serializes the command with Gson, and assignment builds a small JSON body by hand.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData.SubmitFormCommand
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates.ChimeFormTemplateModel
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpElectronicDocumentRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class OkHttpChimeFormsRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) :
    IChimeFormsRepository {

    override fun GetPdf(pdfId: String, callback: (Outcome<ElectronicDocument>) -> Unit) {
        var url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Chimeform/PDF/${pdfId}"

        // Success carries the document to Outcome.Success; Error passes its message and cause on
        // to Outcome.Error.
        webClient.downloadData(url) {
            result ->
            if(result is HttpElectronicDocumentRequestResult.Success) {
                callback(Outcome.Success(result.data));
            }
            else if (result is HttpElectronicDocumentRequestResult.Error)
            {
                callback(Outcome.Error(result.message, result.cause));
            }
        }

    }

    override fun SubmitForm(command: SubmitFormCommand, callback: (IEntityReference?) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeForm/FormValues/Create"

        val json = Gson().toJson(command)

        webClient.postData(url, json) { result ->
            if(result is HttpRequestResult.Success) {
                // The parsed ChimeForm is handed over as the IEntityReference the callback
                // expects; any failed result yields null instead.
                val entity = Gson().fromJson(result.data, ChimeForm::class.java)

                callback(entity);
            }
            else
                callback(null);
        };
    }

    @Throws(JSONException::class)
    override fun AssignForm(formTemplateId: String, resourceId: String, callback: () -> Unit) {
        var url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeForm/AssignForm"

        // The body is sent as {"formId": template id, "contactId": resource id}.
        var json = JSONObject()
        json.put("formId", formTemplateId);
        json.put("contactId", resourceId);

        val postBody = json.toString();

        // The request result is ignored, so the callback fires the same way whether the post
        // succeeded or failed.
        webClient.postData(url, postBody) {
            callback();
        }
    }

    override fun GetAllTemplates(callback: (ArrayList<ChimeFormTemplateModel>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeForm/Templates"

        webClient.getData(url) { result ->
            if(result is HttpRequestResult.Success) {
                // Due to generic type erasure, an anonymous TypeToken subclass is needed for Gson
                // to know that records hold ChimeFormTemplateModel.
                val type = object : TypeToken<StoreData<ChimeFormTemplateModel>>(){}.type

                val formModels = Gson().fromJson<StoreData<ChimeFormTemplateModel>>(result.data, type);

                // Gson returns null for empty input, hence the fallback to an empty list.
                callback(formModels?.records ?: ArrayList());
            }
            else
                callback(ArrayList());
        }
    }

    override fun GetCompletedForms(contact: User, callback: (ArrayList<ChimeForm>) -> Unit) {
        // Completed forms are looked up by the creator, with the user's id as the last path
        // segment.
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeForm/TemplateSubmissions/ByCreatedBy/${contact.id}"

        GetModelsFromUrl(url, callback = callback)
    }

    override fun GetOutstandingForms(contact: User, callback: (ArrayList<ChimeForm>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ChimeForm/Outstanding"

        GetModelsFromUrl(url, callback = callback)
    }

    /**
     * Shared by both form queries: a successful response is parsed as StoreData of ChimeForm and
     * its records are returned. A missing body or a failed request both produce an empty list.
     */
    private fun GetModelsFromUrl(url: String, callback: (ArrayList<ChimeForm>) -> Unit) {
        webClient.getData(url) { result ->
            if(result is HttpRequestResult.Success) {
                val type = object : TypeToken<StoreData<ChimeForm>>(){}.type

                val documents = Gson().fromJson<StoreData<ChimeForm>>(result.data, type);

                callback(documents?.records ?: ArrayList());
            }
            else
                callback(ArrayList());
        }
    }
}
