/*
 * Declares a class with no members, so instances compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class ParentRecord
