/*
 * Runs contact operations against the web API by building each endpoint from the current mobile
 * context's base API URL and passing JSON bodies, downloads or uploads to the injected
 * IChimeWebClient. Every method is asynchronous: the web client's completion lambda turns its
 * result variants into a nullable object, an empty list or an Outcome, then calls the caller's
 * callback. Gson serializes commands and parses FormResponse, StoreData, User, ContactDetail and
 * AuthTokenModel payloads. The application object is shared state: it supplies the base URL, the
 * current-user check and the cached profile picture.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import android.graphics.Bitmap
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.CreateContactCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmergencyContactDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdateEmploymentDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands.UpdatePersonalDetailsCommand
import com.dalnozo.chime.chimesite.model.Domain.Contacts.Models.AuthTokenModel
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.FormResponse
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpElectronicDocumentRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.StoreData
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.net.URLEncoder

/**
 * Repository behind IContactRepository that holds no state of its own; every lookup of URL or user
 * goes through chimeAndroidApplication.currentChimeMobileContext at call time, so a context change
 * affects the next request.
 */
class OkHttpContactRepository(
        private val chimeAndroidApplication: ChimeAndroidApplication,
        private val okHttpWebClient: IChimeWebClient
): IContactRepository {
    /**
     * The command is posted as JSON and the callback runs from the completion lambda without
     * looking at the result, so callers get the same signal whether the save worked or not.
     */
    override fun saveEmploymentDetails(command: UpdateEmploymentDetailsCommand, callback: () -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/UpdateEmploymentDetails"
        okHttpWebClient.postData(url, Gson().toJson(command)) {
            callback()
        }
    }

    /**
     * Targets the same UpdateEmergencyContact endpoint as setEmergencyDetails, but with POST and a
     * command body instead of PUT and an EmergencyDetails body.
     */
    override fun saveEmergencyContactDetails(command: UpdateEmergencyContactDetailsCommand, callback: () -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/UpdateEmergencyContact"
        okHttpWebClient.postData(url, Gson().toJson(command)) {
            callback()
        }
    }

    /**
     * Like the other save methods, the callback takes no arguments and is called whatever the post
     * returned.
     */
    override fun savePersonalDetails(command: UpdatePersonalDetailsCommand, callback: () -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/UpdatePersonalInformation"
        okHttpWebClient.postData(url, Gson().toJson(command)) {
            callback()
        }
    }

    override fun createContact(command: CreateContactCommand, callback: (user: User?) -> Unit) {
        // Unlike most endpoints here, this path sits directly under the base URL rather than under
        // /chimeplatform.
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/ContactRole/CreateContact"
        okHttpWebClient.postData(url, Gson().toJson(command)) { result ->
            if (result is HttpRequestResult.Success) {
                // The anonymous TypeToken subclass keeps the User type argument at runtime, so
                // Gson builds FormResponse<User> instead of a raw map for the record.
                val lookupsFormType = object : TypeToken<FormResponse<User>>() {}.type
                val formResponse:FormResponse<User> = Gson().fromJson(result.data, lookupsFormType)
                // Only the record from the response envelope reaches the caller; any other
                // envelope fields are dropped.
                callback.invoke(formResponse.record)
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * Uses the same person Get URL as getById, but parses the body as ContactDetail instead of
     * User.
     */
    override fun getContactDetailById(resourceId: String, callback: (contactDetail: ContactDetail?) -> Unit) {
        // resourceId is placed into the query string as given, without URL encoding.
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/Get?id=${resourceId}"
        okHttpWebClient.getData(url) { result ->
           if (result is HttpRequestResult.Success) {
               val jsonText: String = result.data
               val contactDetail = Gson().fromJson(jsonText, ContactDetail::class.java)
               callback.invoke(contactDetail)
           } else {
               callback.invoke(null)
           }
        }
    }

    /**
     * Downloads the ID card as an ElectronicDocument; Success carries the document, and Error
     * passes its message and cause into Outcome.Error.
     */
    override fun getIdCard(resourceId: String, callback: (outcome:Outcome<ElectronicDocument>) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Contact/Download/IdCard/${resourceId}"
        okHttpWebClient.downloadData(url) { result ->
            if (result is HttpElectronicDocumentRequestResult.Success) {
                callback.invoke(Outcome.Success(result.data))
            }
            else if( result is HttpElectronicDocumentRequestResult.Error){
                callback.invoke(Outcome.Error(result.message, result.cause))
            }
        }
    }

    /**
     * Returns null to the callback for any result that is not Success.
     */
    override fun getById(resourceId: String, callback: (user: User?) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/Get?id=${resourceId}"
        okHttpWebClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val jsonText: String = result.data
                val contact:User = Gson().fromJson(jsonText, User::class.java)
                callback.invoke(contact)
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * Sends the details as a PUT with the EmergencyDetails object serialized straight to JSON.
     */
    override fun setEmergencyDetails(emergencyDetails: EmergencyDetails, callback: () -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/UpdateEmergencyContact"
        okHttpWebClient.putData(url, Gson().toJson(emergencyDetails)) {
            callback.invoke()
        }
    }

    override fun search(searchText: String, callback: (contacts: ArrayList<User>) -> Unit) {
        // The filter parameter is a URL-encoded JSON array: [{"property":"searchText","value":"<searchText>"}]
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Contacts?_dc=1528181454366&page=1&start=0&limit=25&filter=%5B%7B%22property%22%3A%22searchText%22%2C%22value%22%3A%22" + URLEncoder.encode(searchText.replace("\\", "\\\\").replace("\"", "\\\""), "UTF-8") + "%22%7D%5D"
        okHttpWebClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                val lookupsFormType = object : TypeToken<StoreData<User>>() {}.type
                // Nullable because Gson returns null for an empty body, which the next line turns
                // into an empty list.
                val storeData: StoreData<User>? = Gson().fromJson(result.data, lookupsFormType)
                callback.invoke(storeData?.records ?: ArrayList())
            } else {
                callback.invoke(ArrayList())
            }
        }
    }

    /**
     * The callback receives the bitmap that was passed in, not anything read back from the server.
     */
    override fun setProfilePicture(resourceId: String, profilePicture: Bitmap, callback: (profilePicture: Bitmap) -> Unit) {
        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Contact/UploadProfilePicture/${resourceId}"
        val stream =  ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value of 100 here.
        profilePicture.compress(Bitmap.CompressFormat.PNG, 100, stream)
        var document: ElectronicDocument = ElectronicDocument()
        document.data = stream.toByteArray()
        document.fileName = "ProfilePicture.png"
        document.mimeType = "image/png"

        // Sent as a form field alongside the file, carrying the same id that is already in the URL
        // path.
        var map = HashMap<String, String>()
        map.put("userId", resourceId)
        
        okHttpWebClient.postElectronicDocument(url, map, document) { httpResult ->
            if(chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(resourceId))
                chimeAndroidApplication.currentChimeMobileContext.profilePicture = profilePicture
            callback.invoke(profilePicture)
        }

    }

    override fun getProfilePicture(resourceId: String, callback: (profilePicture: Bitmap?) -> Unit) {
        // For the current user the cached picture is delivered first, then the downloaded one
        if(chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(resourceId))
            callback.invoke(chimeAndroidApplication.currentChimeMobileContext.profilePicture)

        val url = "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/Contact/ProfilePicture/${resourceId}"
        // Any result other than Success yields null, so the current user may first get the cached
        // picture and then null.
        okHttpWebClient.downloadPicture(url) { result ->
            if (result is HttpImageRequestResult.Success) {
                callback.invoke(result.data)
            } else {
                callback.invoke(null)
            }
        }
    }

    /**
     * Takes a complete URL from the caller instead of building one from the base API URL.
     */
    override fun getAuthToken(url: String, callback: (outcome: Outcome<String>) -> Unit) {
        okHttpWebClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                // Parses with the application's shared Gson instance rather than a new Gson, as
                // the other methods here use.
                val authToken:AuthTokenModel? = chimeAndroidApplication.gson.fromJson(result.data, AuthTokenModel::class.java)
                if (authToken != null) {
                    // A parsed model whose token field is null is not covered by the null check
                    // above; the !! throws in that case.
                    callback.invoke(Outcome.Success((authToken).token!!))
                } else {
                    callback.invoke(Outcome.Error("empty token"))
                }
            } else if( result is  HttpRequestResult.Error) {
                callback.invoke(Outcome.Error(result.message, result.cause))
            }
        }
    }

    override fun getByPin(pin: String, callback: (user: Outcome<User>) -> Unit) {
        // The pin goes into the query string without URL encoding.
        val url =  "${chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl()}/chimeplatform/person/getByPin?chimePin=${pin}"
        okHttpWebClient.getData(url) { result ->
            if (result is HttpRequestResult.Success) {
                    // The body can be empty or the literal JSON text "null" when no contact has this
                    // pin; Gson would turn either into a null User, so it becomes an error outcome
                    // instead.
                    if(!result.data.isNullOrEmpty() && result.data != "null") {
                        val user:User = Gson().fromJson(result.data, User::class.java)
                        callback.invoke(Outcome.Success(user))
                    }
                else {
                        callback.invoke(Outcome.Error("No contact was found with that pin"))
                    }
            } else if( result is  HttpRequestResult.Error) {
                // Network and HTTP failures carry the client's message and cause through, separate
                // from the no-match error above.
                callback.invoke(Outcome.Error(result.message, result.cause))
            }
        }
    }
}
