/*
 * Exception that carries only a message supplied by the caller, with no cause.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

class ChimeApiNotValidResponseCodeException (message: String) : Exception (message)
