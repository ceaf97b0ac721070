/*
 * Holds the application, a ChimeMobileContext and a ContentResolver, and opens a private
 * SharedPreferences file once, at construction, named after the invitation's username. If the
 * invitation, its data or the username is null, the name ends in "null", so all those cases share
 * one file.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences

import com.dalnozo.chime.chimesite.ChimeAndroidApplication

class ChimeMobileContextOfflineRepository (
    var chimeAndroidApplication: ChimeAndroidApplication,
    var chimeMobileContext: ChimeMobileContext,
    val contentResolver : ContentResolver
) {
    // Preferences are kept per user of the current invitation
    val sharedPreferences : SharedPreferences = chimeAndroidApplication.getSharedPreferences("MyPreferences_${this.chimeMobileContext.invitation?.data?.username}", Context.MODE_PRIVATE)

}
