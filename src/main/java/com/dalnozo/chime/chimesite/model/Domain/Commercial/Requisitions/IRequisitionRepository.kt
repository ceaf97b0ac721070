/*
 * Declares how a requisition command is submitted, with a callback that takes no arguments.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions

import com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.CreateRequisition

interface IRequisitionRepository {
    fun createRequisition(command: CreateRequisition, callback: () -> Unit)
}
