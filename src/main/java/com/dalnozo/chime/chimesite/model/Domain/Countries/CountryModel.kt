/*
 * Describes a country, marked for both kotlinx.serialization and Java serialization.
 */
package com.dalnozo.chime.chimesite.model.Domain.Countries

import kotlinx.serialization.Serializable

@Serializable
class CountryModel : java.io.Serializable {
    /**
     * Reading any of these properties before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var image : String
    lateinit var countryName : String
    lateinit var internationalCallingCode : String
    lateinit var countryIsoCode2 : String
    lateinit var countryIsoCode3 : String
}
