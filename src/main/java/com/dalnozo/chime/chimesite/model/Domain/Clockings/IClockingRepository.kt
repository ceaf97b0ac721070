/*
 * Each lookup passes its result to a callback rather than returning it.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import java.util.ArrayList
import org.joda.time.DateTime

interface IClockingRepository {
    fun GetClockingHistory(contact: User, callback: (clockingHistories: ArrayList<ClockingHistory>) -> Unit)
    /**
     * The result type is nullable, so the callback may be given null and must handle it.
     */
    fun GetUsersClockInStatus(userId: String, callback: (clocking: Clocking?) -> Unit)
    fun GetClockingsForLastNDays(targetDate: DateTime, siteId: String, numberOfDays: Int, callback: (clockings: ArrayList<Clocking>) -> Unit)
}
