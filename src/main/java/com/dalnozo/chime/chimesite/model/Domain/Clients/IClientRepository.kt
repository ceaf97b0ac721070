/*
 * Callback-based contract for loading a list of entity references, with failures delivered as an
 * Outcome instead of thrown.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clients

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

import java.util.ArrayList

interface IClientRepository {
    fun GetAll(callback: (Outcome<ArrayList<IEntityReference>>) -> Unit)

}
