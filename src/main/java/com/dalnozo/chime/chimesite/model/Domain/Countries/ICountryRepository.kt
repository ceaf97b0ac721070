/*
 * Declares a callback-based contract for loading a list of countries.
 */
package com.dalnozo.chime.chimesite.model.Domain.Countries

import com.dalnozo.chime.chimesite.ChimeAndroidApplication

interface ICountryRepository {
    /**
     * Results are delivered through the callback rather than returned.
     */
    fun GetAll(
        appContext: ChimeAndroidApplication,
        callback: (ArrayList<CountryModel>) -> Unit)
}
