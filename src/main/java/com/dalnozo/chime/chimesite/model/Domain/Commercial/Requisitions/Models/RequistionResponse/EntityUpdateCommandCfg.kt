/*
 * Declares a class with no properties; instances compare by reference.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class EntityUpdateCommandCfg
