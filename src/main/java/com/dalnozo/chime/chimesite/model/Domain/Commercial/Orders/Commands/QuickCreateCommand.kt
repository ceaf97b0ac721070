/*
 * Gathers an amount, two descriptions, an item quantity and six entity references into one mutable
 * command object.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands

/**
 * Every property is nullable with a null default, so callers may set any subset; the generated
 * equals, hashCode and copy cover all ten properties.
 */
data class QuickCreateCommand (
        var amount : Double? = null,
        var budgetItemEntityReference : BudgetItemEntityReference? = null,
        var description : String? = null,
        var itemDescription : String? = null,
        var itemQuantity : Double? = null,
        var masterPackageEntityReference : MasterPackageEntityReference? = null,
        var packageCodeEntityReference : PackageCodeEntityReference? = null,
        var projectEntityReference : ProjectEntityReference? = null,
        var resourceTypeEntityReference : ResourceTypeEntityReference? = null,
        var supplierEntityReference : SupplierEntityReference? = null
)
