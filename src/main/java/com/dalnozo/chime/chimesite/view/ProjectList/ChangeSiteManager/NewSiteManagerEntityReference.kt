/*
 * A mutable entity reference with id, names, type and completeness flags, all null by default.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager

data class NewSiteManagerEntityReference (

	var allDetailsComplete : Boolean? = null,
	var description : String? = null,
	var displayName : String? = null,
	var entityType : String? = null,
	var hasId : Boolean? = null,
	var id : String? = null
)
