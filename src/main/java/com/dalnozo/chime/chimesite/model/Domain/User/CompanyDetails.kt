/*
 * Holds one immutable, non-null Double threshold with value-based equality.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class CompanyDetails(
        val pingThreshold: Double
)
