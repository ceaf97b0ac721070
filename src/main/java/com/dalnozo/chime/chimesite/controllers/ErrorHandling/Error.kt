/*
 * Serializable pair of error message and status code, carried between activities as an Intent
 * extra.
 */
package com.dalnozo.chime.chimesite.controllers.ErrorHandling

import java.io.Serializable

class Error : Serializable {

    var error: String
    var errorCode: String

    constructor(error: String, errorCode: String) {
        this.error = error
        this.errorCode = errorCode
    }
}
