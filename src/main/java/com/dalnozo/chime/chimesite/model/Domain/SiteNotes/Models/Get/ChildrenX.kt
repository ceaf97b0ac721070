/*
 * Declares an empty serializable class with no properties; Children lists these.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

class ChildrenX : java.io.Serializable
