/*
 * Timesheet selection screen for one contact's weeks, taking the contact from the launching
 * intent's "contact" extra and passing its id to the repository query.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.ContactTimesheets

import android.os.Bundle
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Timesheets.Models.TimesheetWeekModel
import com.dalnozo.chime.chimesite.view.TimeSheet.TimesheetSelection

class ContactTimesheetsSelector : TimesheetSelection() {

    private lateinit var contact : User

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate so the contact is set before the base class's onCreate
        // runs.
        contact = intent.getSerializableExtra("contact") as User

        super.onCreate(savedInstanceState)
    }

    override fun GetRecords(callback: (ArrayList<TimesheetWeekModel>) -> Unit) {
        timesheetRepository.GetContactsTimesheetRecords(contact.id!!) { c -> callback(c)
        }
    }

    override fun GetTimesheetType(): String {
        return "Contact timesheets"
    }
}
