/*
 * Holds the access and refresh tokens delivered to authentication callbacks.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients

class AuthenticationResponse(val access_token: String, val refresh_token:String)
