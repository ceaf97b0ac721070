/*
 * Pairs an optional new site manager reference with an optional project reference, both null by
 * default.
 */
package com.dalnozo.chime.chimesite.view.ProjectList.ChangeSiteManager

data class ChangeSiteManagerCommand (

	var newSiteManagerEntityReference : NewSiteManagerEntityReference? = null,
	var projectEntityReference : ProjectEntityReference? = null
)
