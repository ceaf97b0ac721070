/*
 * Shows the shared contact list as an address book, with rows bound by
 * AddressBookContactLookupAdapter.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User

import java.util.ArrayList

class AddressBookContactLookup: ContactList() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Written before super.onCreate so the base class's onCreate already finds it on the
        // intent.
        intent.putExtra("intent","temp")
        super.onCreate(savedInstanceState)
    }

    override fun GetAdapter(contactList: ArrayList<User>): RecyclerView.Adapter<*> {
        return AddressBookContactLookupAdapter(this, this, contactList, this, "", getChimeApplication(), UIViewController(this))
    }
}
