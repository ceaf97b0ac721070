/*
 * Fetches the signed-in user, delivering success or error through a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome

interface IUserRepository {
    fun getCurrentUser(callback: (Outcome<CurrentUser>) -> Unit)
}
