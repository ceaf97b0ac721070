/*
 * Closed result type that holds either a String payload or an error message with an optional
 * cause.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

sealed class HttpRequestResult {
    data class Success(val data: String) : HttpRequestResult()
    data class Error(val message: String, val cause: Exception? = null) : HttpRequestResult()}
