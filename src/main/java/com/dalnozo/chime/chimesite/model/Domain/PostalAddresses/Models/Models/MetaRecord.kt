/*
 * Declares no members and serves as the type of the lookup response's meta record.
 */
package com.dalnozo.chime.chimesite.model.Domain.PostalAddresses.Models.Models

class MetaRecord {
}
