/*
 * Declares the task operations as asynchronous calls. Each query hands a list of tasks to its
 * callback, and each state change or batch creation signals completion through a no-argument
 * callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Tasks

import com.dalnozo.chime.chimesite.model.Domain.Tasks.Models.CreateActionTypeTaskBatch

import java.util.ArrayList

interface ITaskRepository {
    fun GetOpenByUserByActionType(regardingId: String, actionTypeId: String, callback: (tasks: ArrayList<Task>) -> Unit)
    fun GetCompletedByUserByActionType(regardingId: String, actionTypeId: String, callback: (tasks: ArrayList<Task>) -> Unit)
    fun GetByRegardingId(regardingId: String, callback: (tasks: ArrayList<Task>) -> Unit)
    fun MarkTaskAsCancelled(taskId: String, callback: () -> Unit)
    fun MarkTaskAsComplete(taskId: String, callback: () -> Unit)
    fun CreateActionTaskBatch(command: CreateActionTypeTaskBatch, callback: () -> Unit)
}
