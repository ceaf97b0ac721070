/*
 * Exception with a fixed re-authentication message; its constructor takes no arguments.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

class ChimeUserAuthenticationException : Exception("Something went wrong whilst trying to re-authenticate you")
