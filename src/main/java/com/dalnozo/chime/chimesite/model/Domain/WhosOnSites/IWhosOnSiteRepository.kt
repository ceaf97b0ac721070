/*
 * Asynchronous contract for who is on site: each call passes its result to a callback rather than
 * returning it.
 */
package com.dalnozo.chime.chimesite.model.Domain.WhosOnSites

import com.dalnozo.chime.chimesite.model.Domain.Clockings.Clocking

import java.util.ArrayList

import org.joda.time.DateTime

interface IWhosOnSiteRepository {
    /**
     * The model may arrive as null.
     */
    fun WhosOnSite(targetDateString: String, siteId: String, callback: (WhosOnSiteModel?) -> Unit)
    fun WhosOnSitePeople(targetDate: DateTime, siteId: String, breakDownId: String, callback: (ArrayList<Clocking>) -> Unit)
    fun WhosOnAllSites(targetDate: DateTime, callback: (ArrayList<WhosOnSiteModel>) -> Unit)
}
