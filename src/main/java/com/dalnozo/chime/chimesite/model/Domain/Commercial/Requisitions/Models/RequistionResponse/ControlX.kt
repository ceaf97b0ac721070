/*
 * Declares an empty class with no properties, constructor parameters or members.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class ControlX
