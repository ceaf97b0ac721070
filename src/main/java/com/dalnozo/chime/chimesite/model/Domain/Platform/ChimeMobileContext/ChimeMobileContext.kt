/*
 * Holds the mobile app's session state: the registry invitation, the invitation code, the theme
 * colours, the user's data, the permissions, the images and the current site and clocking. The
 * check methods read only these fields and never change them. Authorisation depends on a
 * successful invitation that also carries an access token. The colour methods turn the stored
 * colour strings into Android colour ints on every call.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import android.graphics.Bitmap
import android.graphics.Color

import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Contacts.UserData
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import com.dalnozo.chime.chimesite.model.Domain.Sites.Project

import kotlinx.serialization.ContextualSerialization
import kotlinx.serialization.Serializable

@Serializable
class ChimeMobileContext :
        java.io.Serializable {

    var invitation: RegistryInvitation? = null
    var chimeAccount: ChimeInvitationCode? = null
    var colours: Colours = Colours()
    var stringManager: StringManager = StringManager()
    var userData: UserData = UserData()
    var permissions: Permissions = Permissions()
    var contact: User = User()
    var siteTabletSite: Project? = null
    /**
     * Bitmaps have no built-in serializer, so kotlinx serialization must be given one through its
     * serialization context.
     */
    @ContextualSerialization
    var companyLogo: Bitmap? = null
    @ContextualSerialization
    var profilePicture: Bitmap? = null
    var currentLoggedInSite: Project? = null
    var currentClocking: Clocking? = null

    fun IsClockedIn(): Boolean {
        // Having a clocking is not enough; it must also report that it is clocked in.
        return currentClocking != null && currentClocking!!.isClockedIn
    }

    fun GetBaseApiUrl(): String {
        // Throws a NullPointerException if the invitation, its data or its base URL is null, so
        // call it only after HasValidInvitation.
        return invitation?.data?.apiBaseUrl!!
    }

    fun GetId(): String? {
        return invitation?.data?.username
    }

    fun IsCurrentUser(userId: String?): Boolean {
        // A null id always gives false, even when resourceId is itself null.
        return userId != null && userData.resourceId == userId
    }

    // The literal text "null" is treated the same as a missing value
    fun HasInvitationCode(): Boolean {
        return chimeAccount != null && chimeAccount?.phoneNumber != null && chimeAccount?.phoneNumber != "null" && chimeAccount?.invitationCode != null && chimeAccount?.invitationCode != "null"
    }

    fun IsAuthorised(): Boolean {
        return HasValidInvitation() && invitation?.data?.accessToken != null
    }

    fun IsTabletLogin(): Boolean {
        // Only an exact, case-sensitive match on the invitation message counts.
        return invitation?.message == "Tablet Login";
    }


    fun HasValidInvitation(): Boolean {
        return invitation != null && invitation!!.success
    }

    fun IsCurrentlyClockedIn(): Boolean {
        // Unlike IsClockedIn, this looks only at whether a logged-in site is set.
        return currentLoggedInSite != null
    }

    fun PrimaryColour(): Int {
        // Color.parseColor throws IllegalArgumentException if the stored string cannot be parsed.
        return Color.parseColor(colours.primaryColour)
    }

    fun SecondaryColour(): Int {
        // Reads the same field as BackGroundColour, so both return the same int.
        return Color.parseColor(colours.backgroundColour)
    }

    fun ButtonColour(): Int {
        return Color.parseColor(colours.btnColour())
    }

    fun BackGroundColour(): Int {
        return Color.parseColor(colours.backgroundColour)
    }

    fun TVColour(): Int {
        return Color.parseColor(colours.tvColour())
    }

    fun WhiteColour(): Int {
        return Color.parseColor(colours.whiteColour)
    }

    fun BlackColour(): Int {
        return Color.parseColor(colours.blackColour)
    }

}
