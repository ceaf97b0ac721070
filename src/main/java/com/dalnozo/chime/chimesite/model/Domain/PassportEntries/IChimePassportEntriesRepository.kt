/*
 * Declares an asynchronous lookup of entries by regarding id, delivered as a list through a
 * callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.PassportEntries

import com.dalnozo.chime.chimesite.model.Domain.Contacts.Entry
import java.util.ArrayList

interface IChimePassportEntriesRepository  {
    fun GetByRegardingId(regardingId : String, callback: (ArrayList<Entry>) -> Unit)
}
