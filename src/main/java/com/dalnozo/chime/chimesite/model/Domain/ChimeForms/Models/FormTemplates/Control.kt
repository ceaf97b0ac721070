/*
 * Declares an empty class that carries no fields, state or behaviour.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class Control
