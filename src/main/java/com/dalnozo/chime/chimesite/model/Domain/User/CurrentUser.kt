/*
 * Holds the signed-in user's profile as returned by the CurrentUser API call. It carries
 * references to related contact, employee and system-user records, access-control lists, audit
 * fields and device context. Every property is nullable with a private setter, so outside this
 * class values arrive only through reflection-based parsing, such as the Gson call in
 * OkHttpUserRepository. A key absent from the response leaves its property null.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

import java.io.Serializable

/**
 * Serializable allows Java object serialization, which also needs each non-null nested value to be
 * serializable.
 */
class CurrentUser : Serializable
{
    var emailAddress: String? = null
        private set
    var contactEntityReference: ContactEntityReference? = null
        private set
    var systemUserEntityReference: SystemUserEntityReference? = null
        private set
    var employeeEntityReference: EmployeeEntityReference? = null
        private set
    // Boxed as Int? so a missing or null JSON value stays null instead of becoming 0.
    var tokenExpiresInMinutesTime: Int? = null
        private set
    var systemName: String? = null
        private set
    var id: String? = null
        private set
    var entityType: String? = null
        private set
    var displayName: String? = null
        private set
    var description: String? = null
        private set
    var currentBusinessWeekId: String? = null
        private set
    // Null when the key is absent, an empty list when the JSON array is empty.
    var viewAccessControlList: List<ViewAccessControlList>? = null
        private set
    var serviceCommandAccessControlList: List<ServiceCommandAccessControlList>? = null
        private set
    var owningContactEntityReference: OwningContactEntityReference? = null
        private set
    var createdById: CreatedById? = null
        private set
    // Timestamps stay as raw JSON strings; no date parsing happens here.
    var createdOn: String? = null
        private set
    var chimeApiVersion: String? = null
        private set
    var requestDateTime: String? = null
        private set
    var deviceContext: DeviceContext? = null
        private set
    var companyDetails: CompanyDetails? = null
        private set
    var tagEntityReferences: List<TagEntityReferences>? = null
        private set
    var fileAs: String? = null
        private set
    var name: String? = null
        private set
    var username: String? = null
        private set
    var modifiedById: ModifiedById? = null
        private set
    var modifiedOn: String? = null
        private set
    var contactSecurityObject: ContactSecurityObject? = null
        private set
    var deletedById: DeletedById? = null
        private set
    var deletedOn: String? = null
        private set
    var migratedFromId: String? = null
        private set
    var migrationDescription: String? = null
        private set
    // Boolean? keeps "absent" distinct from false, so callers must handle null.
    var archived: Boolean? = null
        private set
    var hasWebAccess: Boolean? = null
        private set
    var systemUser : SystemUser? = null
        private set

}
