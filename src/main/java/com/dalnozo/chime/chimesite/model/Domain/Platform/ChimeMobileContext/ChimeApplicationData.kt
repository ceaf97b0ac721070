/*
 * Keeps app-wide settings and identifiers, plus a list of per-invitation mobile contexts, and can
 * be serialized with both kotlinx and Java serialization. A lookup by invitation matches contexts
 * on the invitation's username. On a miss it builds a new context with the invitation's theme
 * colours and stores it through the replace-by-id update.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import com.dalnozo.chime.chimesite.model.Domain.Countries.CountryModel
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import kotlinx.serialization.Serializable

@Serializable
class ChimeApplicationData : java.io.Serializable {

    var isInternetAccessable = true
    var fingerPrintAccessEnabled = false
    var appcenterId:String? = null
    var chimeMobileContexts = ArrayList<ChimeMobileContext>()
    var appInstallId:String? = null
    var hardwareId:String? = null
    var countries = ArrayList<CountryModel>()
    var appcenterAppName:String? = null
    var appcenterSecret:String? = null

    fun GetChimeMobileContextByInvitation(invitation: RegistryInvitation) : ChimeMobileContext {

        if(chimeMobileContexts == null) {
            chimeMobileContexts = ArrayList()
        }

        // A match needs a non-null username, so an invitation without one gets a fresh context on
        // every call.
        val existingChimeMobileContext = chimeMobileContexts.firstOrNull{
            it.invitation?.data?.username != null && it.invitation?.data?.username == invitation.data?.username
        }

        if( existingChimeMobileContext != null) { return existingChimeMobileContext }

        val newChimeMobileContext = NewChimeMobileContextFromInvitation(invitation)
        UpdateChimeMobileContext(newChimeMobileContext)
        return newChimeMobileContext
    }


    fun UpdateChimeMobileContext(chimeMobileContext: ChimeMobileContext) {

        // Only the first context with an equal GetId() is removed, and the replacement is
        // appended, so an updated context moves to the end of the list.
        val cmc = chimeMobileContexts.firstOrNull{ cmc -> cmc.GetId() == chimeMobileContext.GetId() }

        if (cmc != null) {
            chimeMobileContexts.remove(cmc)
        }

        chimeMobileContexts.add(chimeMobileContext)

    }

    private fun NewChimeMobileContextFromInvitation(invitation: RegistryInvitation): ChimeMobileContext {

        val newChimeMobileContext = ChimeMobileContext()
        newChimeMobileContext.invitation = invitation

        newChimeMobileContext.colours = Colours()
        // If the invitation data or its colour is null, the default from Colours() is kept.
        newChimeMobileContext.colours.primaryColour = invitation.data?.mainThemeColour ?: newChimeMobileContext.colours.primaryColour
        newChimeMobileContext.colours.secondaryColour = invitation.data?.secondaryThemeColour ?: newChimeMobileContext.colours.secondaryColour

        return newChimeMobileContext
    }

    /**
     * Method which return the status of fingerprint autentication
     */
    fun IsFingerPrintAutenticationEnabled(fingerprintManager: FingerprintManager) : Boolean {

        // Short-circuiting checks the SDK level (M or later) before calling the FingerprintManager
        // methods. All four conditions must be true.
        return (this.fingerPrintAccessEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (fingerprintManager.isHardwareDetected && fingerprintManager.hasEnrolledFingerprints())
    }


}
