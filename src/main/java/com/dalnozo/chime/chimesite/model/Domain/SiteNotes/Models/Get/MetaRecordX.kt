/*
 * Declares an empty serializable class with no properties; Children holds one.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

class MetaRecordX : java.io.Serializable
