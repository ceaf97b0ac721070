/*
 * Builds string-keyed property maps; every accessor creates and returns a fresh empty HashMap on
 * each call, so callers can add entries without affecting other callers.
 */
package com.dalnozo.chime.chimesite.model

import android.content.Context

class AnalyticProperties(val context: Context) {

    // Retrieve a set of base properties
    val genericProperties: HashMap<String, String>
        get() = hashMapOf()

    fun getGenericPropertiesWithExtra(extra: String): HashMap<String, String> {
        return hashMapOf()
    }

    fun getErrorProperties(apiUrl: String, error: String, errorCode: String, prettifiedMessaged: String): HashMap<String, String> {
        return hashMapOf()
    }
}
