/*
 * Declares order creation and two project-scoped order searches, each handing its result to a
 * callback instead of returning it.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders

import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Commands.QuickCreateCommand
import com.dalnozo.chime.chimesite.model.Domain.Commercial.Orders.Models.PackageOrder

import java.util.ArrayList

interface IOrdersRepository{

    /**
     * The nullable result lets an implementation report that no order was created.
     */
    fun createOrder(command: QuickCreateCommand, callback:(PackageOrder?) -> Unit)

    fun searchByProjectAndSearchText(projectId: String, searchText: String, callback: (ArrayList<PackageOrder>) -> Unit)

    fun searchByProjectAndSupplier(projectId: String, supplierId: String, callback: (ArrayList<PackageOrder>) -> Unit)

}
