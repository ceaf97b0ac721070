/*
 * Declares a second empty class; instances hold no data.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class EntityUpdateCommandCfgX
