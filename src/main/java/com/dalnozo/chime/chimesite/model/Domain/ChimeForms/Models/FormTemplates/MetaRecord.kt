/*
 * Declares an empty class with no members; instances compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class MetaRecord
