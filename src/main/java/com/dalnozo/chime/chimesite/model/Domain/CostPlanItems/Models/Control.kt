/*
 * Declares an empty class with no properties or behaviour of its own.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class Control
