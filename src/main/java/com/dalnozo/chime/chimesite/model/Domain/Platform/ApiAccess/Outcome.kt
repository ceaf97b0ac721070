/*
 * Generic result that is either a non-null value or an error message with an optional cause.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

sealed class Outcome<out T : Any> {

    data class Success<out T : Any>(val value: T) : Outcome<T>()
    /**
     * Because T is declared out, this Outcome<Nothing> fits wherever any Outcome<T> is expected.
     */
    data class Error(val message:String, val cause: Exception? = null) : Outcome<Nothing>()
}
