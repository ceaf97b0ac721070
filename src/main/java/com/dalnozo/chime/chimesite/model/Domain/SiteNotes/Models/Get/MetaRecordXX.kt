/*
 * Declares an empty serializable class with no properties or behaviour.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

class MetaRecordXX : java.io.Serializable
