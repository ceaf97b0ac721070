/*
 * An empty non-data class, so equality is by identity only.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

class MetaRecord
