/*
 * Closed result type that holds either an Android Bitmap or an error message with an optional
 * cause.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

import android.graphics.Bitmap

sealed class HttpImageRequestResult {
    data class Success(val data: Bitmap) : HttpImageRequestResult()
    data class Error(val message: String, val cause: Exception? = null) : HttpImageRequestResult()
}
