/*
 * Declares no members, so equality between instances is reference identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class ParentRecord
