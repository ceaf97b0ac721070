/*
 * Serializable project reference whose id, name and type can be set only inside the class.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites

import java.io.Serializable

class ProjectEntityReference:Serializable {
    var id:String? = null
        private set
    var displayName:String? = null
        private set
    var entityType:String? = null
        private set
}
