/*
 * Declares an empty, non-data class, so instances compare only by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

class ParentRecord
