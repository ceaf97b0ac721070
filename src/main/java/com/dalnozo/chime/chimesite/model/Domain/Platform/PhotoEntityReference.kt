/*
 * Serializable entity reference holding an id, a type and a display name. Its setters are private,
 * so callers can only read them.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import java.io.Serializable

class PhotoEntityReference : Serializable{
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
