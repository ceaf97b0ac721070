/*
 * Empty plain class with no properties, so instances compare by identity, not value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class EntityUpdateCommandCfg
