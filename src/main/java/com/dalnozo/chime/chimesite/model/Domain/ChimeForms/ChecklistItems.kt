/*
 * One checklist entry with id, label and value, all nullable and read-only.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

class ChecklistItems {
    val id: String? = null
    val label: String? = null
    val value: String? = null
}
