package com.dalnozo.chime.chimesite.model.Domain.Tasks.Models

//Sometimes you want to be able to create more than one task at once, lets say ten tasks
//all to do with the same compiance regarding... you can use a create task batch command
//call to do this. 
data class CreateActionTypeTaskBatch(val actionType: String, val  assignedToIds: List<String>, val  regardingIds: List<String>) {

}
