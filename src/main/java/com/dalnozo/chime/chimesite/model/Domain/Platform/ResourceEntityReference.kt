/*
 * Entity reference marked for both kotlinx.serialization and Java serialization. Its three
 * nullable properties have private setters.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import kotlinx.serialization.Serializable

@Serializable
class ResourceEntityReference : java.io.Serializable{
   var id: String? = null
       get
       private set
   var entityType: String? = null
       get
       private set
   var displayName: String? = null
        get
        private set
}
