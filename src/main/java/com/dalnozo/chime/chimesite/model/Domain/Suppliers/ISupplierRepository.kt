package com.dalnozo.chime.chimesite.model.Domain.Suppliers

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models.SupplierModel

import java.util.ArrayList

/**
 * Supplier look-ups. Results arrive through the callback; Search and GetBuyingEnabled give an
 * empty list on failure, GetAll reports it as an Outcome.Error.
 */
interface ISupplierRepository {
    fun GetAll(callback: (Outcome<ArrayList<SupplierModel>>) -> Unit)
    fun GetBuyingEnabled(callback: (ArrayList<SupplierModel>) -> Unit)
    fun Search(searchText: String, callback: (ArrayList<SupplierModel>) -> Unit)
}
