/*
 * Declares an empty class with no properties, and it is not marked Serializable.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

class MetaRecord
