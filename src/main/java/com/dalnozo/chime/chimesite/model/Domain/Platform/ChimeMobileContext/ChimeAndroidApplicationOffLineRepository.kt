/*
 * Saves and restores the app's state in SharedPreferences as Gson JSON: the current mobile
 * context, the list of contexts, application-wide data and a cached project list for each user.
 * Loading the current context falls back to building a fresh one from separate preference keys
 * (number, passcode, dataService, resourceId, theme colour, permissions). That fresh context is
 * saved straight back, so the next load finds JSON. Application data works the same way: it reads
 * JSON, or rebuilds from the stored contexts, the touchId flag, a hardware id and the device's
 * ANDROID_ID, then saves.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import android.content.ContentResolver
import android.content.SharedPreferences
import android.provider.Settings

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Contacts.UserData
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.DataService
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.google.gson.reflect.TypeToken

import java.util.UUID

class ChimeAndroidApplicationOffLineRepository (var chimeAndroidApplication: ChimeAndroidApplication,
                                                val sharedPreferences: SharedPreferences, val contentResolver: ContentResolver)
{
    fun GetChimeMobileContexts () : ArrayList<ChimeMobileContext> {
        val jsonString : String? = sharedPreferences.getString("chimeMobileContexts",null)

        if(jsonString != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ChimeMobileContext elements instead of untyped maps.
            val listType = object : TypeToken<ArrayList<ChimeMobileContext>>() {}.type
            val chimeMobileContexts = chimeAndroidApplication.gson.fromJson<ArrayList<ChimeMobileContext>>(jsonString, listType)
            return chimeMobileContexts
        }

        return arrayListOf<ChimeMobileContext>()
    }

    /**
     * Only these three JSON keys are removed, each through its own apply. The separate per-field
     * keys and the cached project lists remain, so a later load rebuilds a context from them.
     */
    fun ClearAllSavedData(){
        sharedPreferences.edit().remove("currentContext").apply()
        sharedPreferences.edit().remove("chimeMobileContexts").apply()
        sharedPreferences.edit().remove("applicationData").apply()
    }

    fun SaveChimeMobileContext(chimeMobileContext : ChimeMobileContext ) {
        val jsonString = chimeAndroidApplication.gson.toJson(chimeMobileContext)
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a getString that follows in the same process sees this JSON.
        sharedPreferences.edit().putString("currentContext",jsonString).apply() //save current context
    }

    /**
     * The remove is overwritten straight away by saving an empty ChimeMobileContext. The load then
     * deserializes that empty JSON, and it goes to the rebuild path only if deserialization
     * throws.
     */
    fun SignOutCurrentUser() : ChimeMobileContext {
        sharedPreferences.edit().remove("currentContext").apply()
        SaveChimeMobileContext(ChimeMobileContext())
        return LoadChimeMobileContextFromStoreage()
    }

    fun LoadChimeMobileContextFromStoreage() : ChimeMobileContext {
        try{
            val jsonString: String? = sharedPreferences.getString("currentContext", null)
            // A missing key skips this block and reaches the final rebuild. Malformed JSON throws
            // into the catch, which also rebuilds.
            jsonString?.let {
                val chimeMobileContext =
                    chimeAndroidApplication.gson.fromJson(jsonString, ChimeMobileContext::class.java)
                return chimeMobileContext
            }
        }catch( exception: Exception){
            return NewChimeMobileContext()
        }
        return NewChimeMobileContext()
    }

    private fun NewChimeMobileContext() : ChimeMobileContext{

        var chimeMobileContext = LoadUserData(ChimeMobileContext())

        chimeMobileContext.colours = Colours()

        // getString is typed as nullable, so the elvis keeps the colour non-null. A missing key
        // yields "#203059".
        chimeMobileContext.colours!!.primaryColour = sharedPreferences.getString("mainThemeColour", "#203059") ?: "#203059"

        val permsString : String? = sharedPreferences.getString("permsObject", null)

        if(permsString != null){

            chimeMobileContext.permissions = chimeAndroidApplication.gson.fromJson(permsString, Permissions::class.java)

        }else{
            chimeMobileContext.permissions = Permissions()
        }

        chimeMobileContext.stringManager = StringManager()

        // Saving here means the next LoadChimeMobileContextFromStoreage reads this JSON instead of
        // rebuilding from the separate keys again.
        SaveChimeMobileContext(chimeMobileContext)

        return chimeMobileContext
    }

    private fun LoadUserData (chimeMobileContext: ChimeMobileContext) : ChimeMobileContext{

        chimeMobileContext.chimeAccount = ChimeInvitationCode()
        chimeMobileContext.chimeAccount?.phoneNumber = sharedPreferences.getString("number", null)
        chimeMobileContext.chimeAccount?.invitationCode = sharedPreferences.getString("passcode", null)

        chimeMobileContext.userData = UserData()
        val serviceString = sharedPreferences.getString("dataService", null)
        // Without a stored "dataService" entry, a default DataService is used in the invitation.
        val dataService = if (serviceString != null) chimeAndroidApplication.gson.fromJson(serviceString , DataService::class.java) else DataService()
        chimeMobileContext.invitation = RegistryInvitation(true, "", dataService )
        chimeMobileContext.userData?.resourceId =  sharedPreferences.getString("resourceId", null)

        return chimeMobileContext
    }

    fun SaveApplicationData( chimeApplicationData: ChimeApplicationData ) {
        val jsonString = chimeAndroidApplication.gson.toJson(chimeApplicationData)
        sharedPreferences.edit().putString("applicationData",jsonString).apply()
    }

    /**
     * A missing key and any exception during reading or parsing both lead to the same
     * rebuild-and-save, so later calls take the JSON branch.
     */
    fun GetApplicationData() : ChimeApplicationData{
        try {
            val jsonString: String? = sharedPreferences.getString("applicationData", null)
            if(jsonString == null){
                val chimeApplicationData = ChimeApplicationData()
                chimeApplicationData.chimeMobileContexts = GetChimeMobileContexts()
                chimeApplicationData.fingerPrintAccessEnabled = sharedPreferences.getBoolean("touchId", false)
                chimeApplicationData.hardwareId = createHardwareId()
                chimeApplicationData.appInstallId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                SaveApplicationData(chimeApplicationData)
                return chimeApplicationData

            }else {
                val chimeData : ChimeApplicationData = chimeAndroidApplication.gson.fromJson(jsonString, ChimeApplicationData::class.java)

                return chimeData

            }
        }catch (ex : Exception){
            val chimeApplicationData = ChimeApplicationData()
            chimeApplicationData.chimeMobileContexts = GetChimeMobileContexts()
            chimeApplicationData.fingerPrintAccessEnabled = sharedPreferences.getBoolean("touchId", false)
            chimeApplicationData.hardwareId = createHardwareId()
            chimeApplicationData.appInstallId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            SaveApplicationData(chimeApplicationData)
            return chimeApplicationData
        }
    }

    /**
     * Returns the stored "hardwareId" if one exists, otherwise a new random UUID. The new value is
     * not written under "hardwareId" here, so it lasts only inside the saved application data.
     */
    private fun createHardwareId(): String {
        var device = sharedPreferences.getString("hardwareId", "DEFAULT") ?: "DEFAULT"

        if (device == "DEFAULT") {
            device = UUID.randomUUID().toString()
        }

        return device
    }

    fun SaveProjectList(chimeMobileContext: ChimeMobileContext, projects: ArrayList<Project>){

        // The key is "cachedProjects" plus the username. If invitation or data is null, the string
        // template gives "cachedProjectsnull", so all such contexts share one entry.
        sharedPreferences.edit().putString("cachedProjects"+chimeMobileContext.invitation?.data?.username, chimeAndroidApplication.gson.toJson(projects)).apply()

    }

    fun GetProjectList (chimeMobileContext: ChimeMobileContext): ArrayList<Project> {

        // The key must be built exactly as in SaveProjectList for the read to find the saved list.
        // A missing entry yields an empty list.
        val jsonString: String? = sharedPreferences.getString("cachedProjects"+chimeMobileContext.invitation?.data?.username, null)

        if(jsonString == null){
            return arrayListOf()
        }

        // The same TypeToken approach keeps Project as the element type when Gson parses the list.
        val listType = object : TypeToken<ArrayList<Project>>() {}.type
        val projects = chimeAndroidApplication.gson.fromJson<ArrayList<Project>>(jsonString, listType)

        return projects
    }

}
