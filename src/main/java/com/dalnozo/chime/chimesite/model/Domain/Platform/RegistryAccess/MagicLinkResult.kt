/*
 * Result of a magic-link session check; starts unauthenticated, with no base URL or token.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess

class MagicLinkResult {
    var authenticated: Boolean = false
    var baseUrl: String? = null
    var token: String? = null
}
