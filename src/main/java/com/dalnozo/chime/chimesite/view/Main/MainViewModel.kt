/*
 * Backs the main screen with LiveData built from the application's current mobile context and from
 * two repositories that share the application's web client. On creation it requests the user's
 * tasks and copies the name, welcome text, clocking text and profile picture from the context. It
 * then fetches a profile picture through the contact repository when a contact id exists. Each
 * task result replaces the task list and posts the count of incomplete tasks. Callers can rerun
 * ReBindCurrentContext, ReloadTasks or ReloadProfilePicture to refresh each part.
 */
package com.dalnozo.chime.chimesite.view.Main

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task

class MainViewModel(application: Application) : AndroidViewModel(application)
{
    /**
     * The cast needs the app's Application class to be ChimeAndroidApplication; any other type
     * throws ClassCastException during construction.
     */
    val chimeAndroidApplication = application as ChimeAndroidApplication
    val taskRepository = OkHttpTaskRepository(chimeAndroidApplication, chimeAndroidApplication.webClient)
    val contactRepository = OkHttpContactRepository(chimeAndroidApplication, chimeAndroidApplication.webClient)

    /**
     * Read once at construction, so later changes to the context's resourceId reach ReloadTasks
     * but not this field.
     */
    var contactId: String? = chimeAndroidApplication.currentChimeMobileContext.userData.resourceId

    val currentName: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val currentClockingSite: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val welcomeText: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val profilePicture: MutableLiveData<Bitmap> by lazy {
        MutableLiveData<Bitmap>()
    }

    // Declare- and initialise observing variables
    val outstandingTaskCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    /**
     * Each task callback replaces this list outright rather than appending to it.
     */
    var tasks = ArrayList<Task>()

    init {
        ReloadTasks()

        ReBindCurrentContext()

        // The postValue calls in ReBindCurrentContext apply only later on the main thread, so this
        // check normally still sees null, and the picture is fetched whenever contactId is set.
        if (profilePicture.value == null) {
            if(contactId != null) {
                ReloadProfilePicture()
            }
        }
    }

    fun ReBindCurrentContext() {
        // Joins the looked-up text, a space and the user's name.
        val welcome = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("3e364d75-6c2f-4504-a0b0-674910f9ca2a", "Welcome") + " " + chimeAndroidApplication.currentChimeMobileContext.userData.name
        welcomeText.postValue(welcome)

        val currentClocking = chimeAndroidApplication.currentChimeMobileContext.currentClocking
        if (currentClocking != null && currentClocking.isClockedIn) {
            val clockedInText = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("8e0140cc-1b91-4401-b60a-6df33182a379", "You're currently clocked in to:") + "\n" + chimeAndroidApplication.currentChimeMobileContext.currentLoggedInSite?.displayName
            currentClockingSite.postValue(clockedInText);
        } else {
            val clockedOutText = chimeAndroidApplication.currentChimeMobileContext.stringManager.getString("4b05171a-feac-4940-a3a1-8e09cf1e6df7", "You're currently clocked out")
            currentClockingSite.postValue(clockedOutText.toString())
        }
        currentName.postValue(chimeAndroidApplication.currentChimeMobileContext.userData.name)
        // The value setter must run on the main thread and applies at once, while the postValue
        // calls above apply later when the main thread runs them.
        currentClockingSite.value = chimeAndroidApplication.currentChimeMobileContext.currentLoggedInSite?.displayName ?: "Not Clocked In"
        profilePicture.postValue(chimeAndroidApplication.currentChimeMobileContext.profilePicture)
    }

    fun ReloadTasks() {
        // Nothing is loaded when the user has no resourceId. Init calls this
        // before it checks contactId.
        val resourceId = chimeAndroidApplication.currentChimeMobileContext.userData.resourceId ?: return
        taskRepository.GetByRegardingId(resourceId, { tasks ->
            this@MainViewModel.tasks = tasks
            // For example, 5 tasks of which 2 are complete post a count of 3.
            val incompleteTasks = tasks.count { !it.isComplete }
            outstandingTaskCount.postValue(incompleteTasks)
        })
    }

    fun ReloadProfilePicture() {
        contactId?.let {
            // Nothing is fetched when contactId is null; postValue lets the callback deliver the
            // bitmap from any thread.
            contactRepository.getProfilePicture(it) { bitmap ->
                profilePicture.postValue(bitmap)
            }
        }
    }
}
