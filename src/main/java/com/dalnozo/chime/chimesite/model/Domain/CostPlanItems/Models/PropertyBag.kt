/*
 * Declares no members, so instances hold no data and compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class PropertyBag
