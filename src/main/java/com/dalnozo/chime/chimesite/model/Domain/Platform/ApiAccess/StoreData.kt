/*
 * Serializable list of records with a success flag and a totalCount that the code does not tie to
 * records.size.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

import java.io.Serializable
import java.util.ArrayList

data class StoreData<T>(
    val records: ArrayList<T>,
    val totalCount: Int,
    val success: Boolean
) : Serializable
