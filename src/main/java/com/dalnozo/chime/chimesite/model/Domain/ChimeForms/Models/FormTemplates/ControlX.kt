package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

/**
 * A template's control: holds the same fields as Controls, so they survive a template's JSON being opened as a ChimeForm.
 */
class ControlX : com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Controls()
