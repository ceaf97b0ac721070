/*
 * Declares a type with no properties; StoreData holds it as metaRecord.
 */
package com.dalnozo.chime.chimesite.model.Domain.Trades.Models

class MetaRecord {
}
