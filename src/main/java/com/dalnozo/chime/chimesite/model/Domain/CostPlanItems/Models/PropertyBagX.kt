/*
 * A separate memberless class from PropertyBag; instances compare only by reference.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class PropertyBagX
