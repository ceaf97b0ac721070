/*
 * Pairs a hardware id with an app-install id, read from current-user JSON.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class DeviceContext(val deviceHardwareId: String, val appInstallId:String)
