package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

/**
 * Holds no state; equals falls back to identity, so separate instances never match.
 */
class ControlX
