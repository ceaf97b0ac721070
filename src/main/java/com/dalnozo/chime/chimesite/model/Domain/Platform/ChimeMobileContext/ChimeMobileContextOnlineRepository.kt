/*
 * Fills a ChimeMobileContext with live server data through a chain of asynchronous repository
 * calls. Each call starts inside the callback of the one before, so they run strictly in order:
 * organisation logo, current user with permissions, contact, profile picture, clock-in status and,
 * only when clocked in, the clocking-enabled sites. The passed context is the shared state,
 * written field by field as each answer arrives, so it stays partly filled until the final
 * callback. That callback gets an Error only when offline or when the user lookup fails; every
 * other path that completes ends in Success(true).
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import android.graphics.Bitmap
import android.util.Log

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Clockings.ClockInStatus
import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Clockings.IClockingRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Contacts.UserData
import com.dalnozo.chime.chimesite.model.Domain.Organisations.IOrganisationRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.UiStrings.IUiStringRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.ISiteRepository
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project
import com.dalnozo.chime.chimesite.model.Domain.User.CurrentUser
import com.dalnozo.chime.chimesite.model.Domain.User.IUserRepository

import java.util.UUID

/**
 * Holds the repositories the update chain calls; the application object serves the connectivity
 * check and supplies the context that decides whether the fetched contact is the current user.
 */
class ChimeMobileContextOnlineRepository constructor (val chimeAndroidApplication: ChimeAndroidApplication,
                                                      val organisationRepository: IOrganisationRepository,
                                                      val uiStringRepository: IUiStringRepository,
                                                      val userRepository: IUserRepository,
                                                      val contactRepository: IContactRepository,
                                                      val clockingRepository: IClockingRepository,
                                                      val siteRepository: ISiteRepository) {
    val TAG = "Chime?OnlineDataRepo"

    /**
     * Preconditions are enforced with !!: the user must have a systemUser with an id, and both
     * access control lists and hasWebAccess must be non-null. The contact must be present, and so
     * must any clocked-in project's id and display name. Otherwise a NullPointerException is
     * thrown inside a callback and the caller's callback is never reached.
     */
    fun UpdateContextWithLiveData(chimeMobileContext: ChimeMobileContext, callback: (Outcome<Boolean>) -> Unit){
        // A random id per call appears in every log line so interleaved runs can be told apart.
        val guid = UUID.randomUUID()
        Log.d(TAG,"Update Context with Live Data - " + guid)
        // Offline fails fast before any repository is called, leaving the context untouched.
        if(!chimeAndroidApplication.HasInternetConnection()){
            Log.d(TAG, "No Internet")
           return callback(Outcome.Error("No Internet connection"))
        }

        organisationRepository.GetLogo( fun(encodedImage: Bitmap?) {
            Log.d(TAG, "Got Organisation Logo - " + guid)
            chimeMobileContext.companyLogo = encodedImage
            // The string manager is rebuilt on every update whatever the logo result, which may be
            // null.
            chimeMobileContext.stringManager = StringManager().apply { setStrings() };

            userRepository.getCurrentUser(fun(outcomeUser: Outcome<CurrentUser>) {
                // If the outcome is neither Error nor Success, no branch runs and the caller's
                // callback is never invoked.
                if(outcomeUser is Outcome.Error) return callback(Outcome.Error(outcomeUser.message, outcomeUser.cause))
                if(outcomeUser is Outcome.Success)
                {
                    val user = outcomeUser.value
                    Log.d(TAG, "Got current user info - " + guid)
                    // set user data
                    chimeMobileContext.userData = UserData();
                    chimeMobileContext.userData.name = user?.systemUser!!.name
                    chimeMobileContext.userData.resourceId = user?.systemUser?.id

                    // set user permissions
                    chimeMobileContext.permissions = Permissions()
                    // Permissions start empty and are rebuilt from both lists, so a permission
                    // missing from the server's answer is gone after the next update; a duplicate
                    // object id is simply set again.
                    for (vacl in user!!.viewAccessControlList!!) {
                        if (isPermissionTrue(vacl.allowFlagsValue)) {
                            chimeMobileContext.permissions.SetPermision(vacl.objectId)
                        }
                    }
                    for (sacl in user.serviceCommandAccessControlList!!) {
                        if (isPermissionTrue(sacl.allowFlagsValue)) {
                            chimeMobileContext.permissions.SetPermision(sacl.objectId)
                        }
                    }
                    chimeMobileContext.permissions.webAccess = user.hasWebAccess!!
                    Log.d(TAG, "Finished setting permissions - " + guid)

                    // Contact Info
                    contactRepository.getById(user!!.systemUser?.id!!, fun(contact: User?) {
                        Log.d(TAG, "Got contact info - " + guid)
                        chimeMobileContext.contact = contact!!
                        // The current user's picture comes twice (stored, then downloaded); the chain goes on after the last.
                        var picturesLeft = if (chimeAndroidApplication.currentChimeMobileContext.IsCurrentUser(contact.id.toString())) 2 else 1

                        contactRepository.getProfilePicture(contact!!.id.toString(), fun(encodedImage: Bitmap?) {
                            Log.d(TAG, "Got Profile Picture - " + guid)
                            chimeMobileContext.profilePicture = encodedImage
                            // For the current user picturesLeft starts at 2: the first picture
                            // decrements it to 1 and returns, the second reaches 0 and continues.
                            // For anyone else it starts at 1, so the first picture continues. Each
                            // arrival overwrites profilePicture, so the last one wins.
                            if (--picturesLeft > 0) return

                            clockingRepository.GetUsersClockInStatus(contact.id.toString(), fun(clocking: Clocking?) {
                                Log.d(TAG, "Got current clocking status - " + guid)
                                // Check if we are clockedIn and then load the site details
                                chimeMobileContext.userData.clockInStatus = ClockInStatus()
                                // A null clocking counts as not clocked in, and currentClocking is
                                // assigned even when null, replacing any earlier clocking.
                                chimeMobileContext.userData.clockInStatus?.isClockedIn =
                                    clocking != null && clocking.isClockedIn
                                chimeMobileContext.currentClocking = clocking

                                // Only a clocked-in user needs the site lookup, so the other
                                // branch finishes the chain immediately.
                                if (clocking != null && clocking.isClockedIn) {
                                    Log.d(TAG, "Setting clocked in details - " + guid)
                                    chimeMobileContext.userData.clockInStatus?.projectId =
                                        clocking.projectEntityReference.id!!
                                    chimeMobileContext.userData.clockInStatus?.projectName =
                                        clocking.projectEntityReference.displayName!!
                                    chimeMobileContext.userData.clockInStatus?.isBeaconClockingInOutEnabled =
                                        clocking.isBeaconClockingInOutEnabled
                                    chimeMobileContext.userData.clockInStatus?.isQrCodeClockingInOutEnabled =
                                        clocking.isQrCodeClockingInOutEnabled
                                    chimeMobileContext.userData.clockInStatus?.isListSelectionClockingInOutEnabled =
                                        clocking.isListSelectionClockingInOutEnabled
                                    // fetch the site details
                                    siteRepository.GetClockingEnabled(fun(sitesDto: ArrayList<Project>) {
                                        Log.d(TAG, "Got current logged in site details - " + guid)
                                        // Sites are matched by project id; if none matches,
                                        // currentLoggedInSite becomes null while the clock-in
                                        // status still names the project.
                                        val loggedInSite = sitesDto.find {
                                            it.id == clocking.projectEntityReference.id
                                        }
                                        chimeMobileContext.currentLoggedInSite = loggedInSite;
                                        // This is the only completion point on the clocked-in
                                        // path, reached after the site list arrives.
                                        return callback(Outcome.Success(true))
                                    })
                                } else {
                                    Log.d(TAG, "Not logged in so returning out - " + guid)
                                    return callback(Outcome.Success(true))
                                }
                            })
                        })
                    })
                }
            })
        })
    }

    /**
     * Exact equality test: a flags value of 16 returns true, while any other value, such as 17 or
     * 48, returns false.
     */
    fun isPermissionTrue(permValue: Int): Boolean {
        var value = false;

        if(permValue == 16) value = true

        return value
    }
}
