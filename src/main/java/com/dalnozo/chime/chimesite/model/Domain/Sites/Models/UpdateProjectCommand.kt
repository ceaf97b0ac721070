/*
 * Holds the fields of a project update as a plain mutable bag with no behaviour. Every property is
 * nullable and starts as null, so a caller sets only the fields it needs and the rest stay null.
 * Nested values use ClientEntityReference, UserGroupRootFolderEntityReference and
 * SitePostalAddress. No field is validated, derived from another or kept consistent with a related
 * field here.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

class UpdateProjectCommand {
    var clientEntityReference: ClientEntityReference? = null

    var clientId: String? = null

    var clientName: String? = null

    var number: String? = null

    var name: String? = null

    var ref: String? = null

    var description: String? = null

    /**
     * No scaling or range check is applied here.
     */
    var siteLatitude: Double? = null

    /**
     * Longitude is a Double like the latitude above, while the override pair below is typed Int.
     */
    var siteLongitude: Double? = null

    var overrideSiteLatitude: Int? = null

    var overrideSiteLongitude: Int? = null

    var siteGeofenceRadiusInMetres: Int? = null

    var distanceFromPointInMeters: Int? = null

    /**
     * Opening and closing times are plain strings, with no format or ordering check applied.
     */
    var siteOpeningTime: String? = null

    var siteClosingTime: String? = null

    var isQrCodeClockingInOutEnabled: Boolean? = null

    var isBeaconClockingInOutEnabled: Boolean? = null

    var isListSelectionClockingInOutEnabled: Boolean? = null

    /**
     * The four clocking flags are independent, and nothing here ties the overall flag to the other
     * three.
     */
    var isClockingInOutEnabled: Boolean? = null

    var sitePostalAddressId: String? = null

    var sitePostalAddressSummary: String? = null

    var statusName: String? = null

    var statusId: Int? = null

    var siteAddressLine1: String? = null
    var siteAddressLine2: String? = null
    var siteAddressLine3: String? = null
    var siteAddressLine4: String? = null
    var siteAddressTown: String? = null
    var siteAddressPostcode: String? = null
    /**
     * The summary is stored as given and is not built from the address lines, town or postcode.
     */
    var siteAddressSummary: String? = null

    var id: String? = null

    var entityType: String? = null

    var createdOn: String? = null

    var createdById: String? = null

    var createdByName: String? = null

    var modifiedOn: String? = null

    var modifiedById: String? = null

    var modifiedByName: String? = null

    var durationInWeeks: Int? = null

    var duration: String? = null

    var startDate: String? = null

    var startBusinessDay: String? = null

    var contractWeekNumber: Int? = null

    /**
     * Nothing here stops both contract-phase flags from being true at the same time.
     */
    var isPreContract: Boolean? = null

    var isPostContract: Boolean? = null

    var estimatedDurationInWeeks: Int? = null

    var isEstimatingStatus: Boolean? = null

    var isTenderingStatus: Boolean? = null

    var targetCompletionDate: String? = null

    var practicalCompleteionDate: String? = null

    var userGroupRootFolderId: String? = null

    var userGroupRootFolderEntityReference: UserGroupRootFolderEntityReference? = null

    var photosDocumentFolderId: String? = null

    var orderItemsDocumentFolderId: String? = null

    var projectManagerId: String? = null

    var projectManagerName: String? = null

    var siteManagerId: String? = null

    var siteManagerName: String? = null

    var costManagerId: String? = null

    var costManagerName: String? = null

    var projectTypeId: Int? = null

    var projectTypeName: String? = null

    var isProjectManagerWeeklyReportRequired: Boolean? = null

    var allUsersGroupId: String? = null

    var displayName: String? = null

    /**
     * Each percentage and its 100-suffixed partner are separate Ints, and neither is computed from
     * the other here.
     */
    var vatPercentage: Int? = null

    var vatPercentage100: Int? = null

    var contingencyPercentage: Int? = null

    var contingencyPercentage100: Int? = null

    var expensesPercentage: Int? = null

    var expensesPercentage100: Int? = null

    var retentionPercentage: Int? = null

    var retentionPercentage100: Int? = null

    var contractMaxWeekNumber: Int? = null

    var hasStarted: Boolean? = null

    var hasFinished: Boolean? = null

    /**
     * geolocation is stored apart from the latitude and longitude fields and is not synced with
     * them.
     */
    var geolocation: String? = null

    /**
     * The full address object sits beside sitePostalAddressId and sitePostalAddressSummary, and
     * nothing keeps the three consistent.
     */
    var sitePostalAddress: SitePostalAddress? = null
}
