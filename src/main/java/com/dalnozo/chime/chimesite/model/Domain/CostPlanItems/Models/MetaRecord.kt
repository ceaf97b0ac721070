/*
 * Declares an empty plain class with no properties, so its instances compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.CostPlanItems.Models

class MetaRecord {
}
