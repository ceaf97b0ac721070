/*
 * Holds one app, with its string id, name and available platforms.
 */
package com.dalnozo.chime.chimesite.model.Domain.SystemInvitations.Models

data class App(val id: String, val name: String, val platforms: ArrayList<Platform>)
