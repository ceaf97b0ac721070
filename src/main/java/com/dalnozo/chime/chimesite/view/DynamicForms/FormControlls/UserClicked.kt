/*
 * Callback interface through which a list reports the User that was tapped.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import com.dalnozo.chime.chimesite.model.Domain.Contacts.User

interface UserClicked {
    fun userClicked(user: User)
}
