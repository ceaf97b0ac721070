/*
 * Holds one supplier's record as an immutable value, exposing its id and display name through
 * IEntityReference and marked Serializable so it can be written out whole.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

import java.io.Serializable

/**
 * Equality, hashCode and copy come from every constructor property, so two suppliers with the same
 * id but any other differing field are unequal. Java serialization also walks the nested objects
 * and lists, and throws NotSerializableException if any of them is not Serializable.
 */
data class SupplierModel(
    val addressLine1: String,
    val addressLine2: String,
    val addressLine3: String,
    val addressLine4: String,
    val addressPostcode: String,
    val addressSummary: String,
    val addressTown: String,
    val addresses: List<Addresse>,
    val archived: Boolean,
    val code: String,
    val contactName: String,
    val createdById: CreatedById,
    val createdOn: String,
    val deletedById: DeletedById,
    val deletedOn: String,
    val description: String,
    override val displayName: String,
    val emailAddress: String,
    val emailAddress2: String,
    val entityType: String,
    val fileAs: String,
    val hasLogo: Boolean,
    override val id: String,
    val isEnabledForBuyingApp: Boolean,
    val isVatRegsitered: Boolean,
    val logoEntityReference: LogoEntityReference,
    val migratedFromId: String,
    val migrationDescription: String,
    val modifiedById: ModifiedById,
    val modifiedOn: String,
    val name: String,
    val owningContactEntityReference: OwningContactEntityReference,
    val paymentTerms: PaymentTerms,
    val paymentTermsNumber: Double,
    val phoneNumber: String,
    val phoneNumber2: String,
    val propertyBag: PropertyBag,
    val tagEntityReferences: List<TagEntityReference>,
    val vatNumber: String,
    val websiteAddress: String
) : Serializable, IEntityReference
