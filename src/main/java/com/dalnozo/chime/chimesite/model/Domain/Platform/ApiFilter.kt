package com.dalnozo.chime.chimesite.model.Domain.Platform

import java.io.Serializable

/**
 * One entry of an API list filter. A list of these is sent Gson-serialised and URL-encoded as
 * ?filter=[{"property":"projectId","value":"..."}].
 */
class ApiFilter : Serializable {
    var property: String? = null
    var value: String? = null
}
