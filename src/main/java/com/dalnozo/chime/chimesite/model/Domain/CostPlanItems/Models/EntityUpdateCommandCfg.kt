/*
 * Declares a class with no members, so instances carry no state and compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class EntityUpdateCommandCfg
