/*
 * Serializable, mutable identity holder whose fields all start null.
 */
package com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys

import java.io.Serializable

class ThirdPartyIdentityModel : Serializable {
    var systemName: String? = null
    var identityKey: String? = null
    var regardingId: String? = null
}
