/*
 * Contract for finding postal addresses from free search text, with matches delivered as a list to
 * a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models

import com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models.PostalAddress

interface IPostalAddressRepository {

    fun findAddress(searchText: String, callback:(addresses:ArrayList<PostalAddress>) -> Unit)

}
