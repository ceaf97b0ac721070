/*
 * Immutable value wrapping a single policy name; two instances are equal when their names match.
 */
package com.dalnozo.chime.chimesite.model.Domain.Punches

data class RoundTimePolicy(val name: String)
