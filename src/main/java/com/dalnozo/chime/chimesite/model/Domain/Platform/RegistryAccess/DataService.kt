/*
 * Mutable record of account credentials, session tokens, tenant details and theme colours, held
 * together so it can be serialized as one object.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess

import kotlinx.serialization.Serializable

/**
 * Every property has a default of null or false, so kotlinx.serialization can decode input that
 * omits any of them.
 */
@Serializable
class DataService {
    var username: String? = null
    var password: String? = null
    var clientId: String? = null
    var environmentReady: Boolean = false
    var companyId: String? = null
    var environment: String? = null
    var showWizard: Boolean = false
    var apiBaseUrl: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var chimeDomain: String? = null
    var clientTenantName: String? = null
    var mainThemeColour: String? = null
    var secondaryThemeColour: String? = null
}
