/*
 * Exception that pairs a message with its underlying cause, which it also exposes as
 * innerException.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

class ChimeApiCommunicationFailureException(message: String, val innerException: Exception) : Exception (message, innerException)
