/*
 * Runs the registry's login, password-recovery and invitation requests through the shared OkHttp
 * web client and hands each asynchronous client result to the caller's callback. Login URLs are
 * built from the current mobile context's base API URL, while password recovery and invitations go
 * to a fixed registry host. Successes and errors become Outcome values, except password recovery,
 * which returns a plain string. The login-session methods take a session id or magic-link URL from
 * the caller and keep nothing between calls.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess

import android.graphics.Bitmap

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.OkHttpWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext.ChimeInvitationCode

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * The class keeps no fields beyond its two dependencies, and it reads the base URL, Gson and
 * hardware id from the application on each call.
 */
class OkHttpRegistryRepository(val chimeAndroidApplication: ChimeAndroidApplication,
                               val webClient: OkHttpWebClient
) : IRegistryRepository {

    ///Start a login session by posting the session id to the API
    override fun StartLoginSession(sessionId: String, callback: (Outcome<Boolean>) -> Unit) {
        // The session id is appended as is: base B and session "abc" give B +
        // "/Login/Authenticate/abc".
        val loginUrl =
                chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() +
                "/Login/Authenticate/" +
                sessionId

        // The post sends an empty body because the id travels in the path, and any HTTP success
        // maps to true, so Success(false) is never produced.
        webClient.postData(loginUrl, "") { webClientResult ->
            when (webClientResult) {
                is HttpRequestResult.Success -> {
                    callback(Outcome.Success(true))
                }
                is HttpRequestResult.Error -> {
                    callback(Outcome.Error(webClientResult.message, webClientResult.cause))
                }
            }
        }
    }

    ///Check the status of the MagicLink.  This is a simple get that will return the bearer token or an error
    override fun CheckSessionStatus(magicLink: String, callback: (Outcome<MagicLinkResult>) -> Unit) {
        // The magic link is requested as a complete URL and is not joined to the base API URL.
        webClient.getData(magicLink) { webClientResult ->
            when (webClientResult) {
                /* Parse result */
                is HttpRequestResult.Success -> {

                    // An empty or null body is reported with its own message, separate from a
                    // parse failure or a rejected login.
                    if (webClientResult.data.isNullOrEmpty()) {
                        callback(Outcome.Error("no code yet"))
                    } else {

                        // A body that is not a magic-link result, such as a web page, is a failed login.
                        val magicLinkResult = try {
                            chimeAndroidApplication.gson.fromJson(
                                    webClientResult.data,
                                    MagicLinkResult::class.java
                            )
                        } catch (e: Exception) {
                            callback(Outcome.Error("Magic Link login failed", e))
                            // Returning from the lambda here stops the checks below from firing a
                            // second callback.
                            return@getData
                        }

                        // Both conditions are required, so an authenticated result with a null or
                        // empty token still counts as a failed login.
                        if (magicLinkResult.authenticated && !magicLinkResult.token.isNullOrEmpty()){
                            callback(Outcome.Success(magicLinkResult))
                        } else {
                            callback(Outcome.Error("Magic Link login failed"))
                        }
                    }
                }
                is HttpRequestResult.Error -> {
                    callback(Outcome.Error(webClientResult.message, webClientResult.cause))
                }
            }
        }
    }

    ///Get the login QR code for the session
    override fun GetLoginQrCode(sessionId: String, callback: (Outcome<Bitmap>) -> Unit) {

        val qrCodeUrl =
                chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() +
                "/Login/TabletQrCode/" +
                sessionId

        // A decoded bitmap from the client is passed straight through, and an image error keeps
        // its message and cause.
        webClient.downloadPicture(qrCodeUrl) { webClientResult ->
            when (webClientResult) {
                is HttpImageRequestResult.Success -> {
                    callback(Outcome.Success(webClientResult.data))
                }
                is HttpImageRequestResult.Error -> {
                    callback(Outcome.Error(webClientResult.message, webClientResult.cause))
                }
            }
        }
    }

    /**
     * The result is a plain string: the response body on success, and an empty string on any other
     * result, so an error cannot be told apart from an empty success body.
     */
    override fun ForgotPassword(phoneNumber: String, registryId: String?, callback: (String) -> Unit) {

        val forgotPasswordRequest = JSONObject()
        forgotPasswordRequest.put("hardwareId", chimeAndroidApplication.chimeApplicationData.hardwareId)
        forgotPasswordRequest.put("mobileNumber", phoneNumber)

        // A null registryId leaves the key out of the JSON entirely rather than sending a JSON
        // null.
        registryId?.let {
            forgotPasswordRequest.put("registryId", registryId)
        }

        val forgotPasswordBody = forgotPasswordRequest.toString()

        // This fixed host does not follow the current context's base API URL.
        val forgotPasswordUrl =
                    "https://registry.example/api/PasswordRecovery/Mobile"


        webClient.postData(forgotPasswordUrl, forgotPasswordBody) { webClientResult ->
            when (webClientResult) {
                is HttpRequestResult.Success -> {
                    callback(webClientResult.data)
                }
                else -> {
                    callback("")
                }
            }
        }
    }

    override fun GetInvitation(
        chimeAccount: ChimeInvitationCode,
        callback: (Outcome<RegistryInvitation>) -> Unit
    ) {

        // The verification code is appended unescaped to the versioned invitation path.
        val invitationUrl =
                    "https://registry.example/api/v1.2/invitation/" + chimeAccount.GetVerificationCode()

        webClient.getUnauthenticatedData(invitationUrl) { invitationResult ->
            when (invitationResult) {
                is HttpRequestResult.Success -> {
                    // The TypeToken carries the generic target type for Gson. A parse failure or an
                    // empty body is reported as an Outcome.Error.
                    val type = object : TypeToken<RegistryInvitation>() {}.type
                    val invitation: RegistryInvitation? = try {
                        // A fresh Gson instance is used here, unlike the application's shared gson
                        // in CheckSessionStatus.
                        Gson().fromJson<RegistryInvitation>(invitationResult.data, type)
                    } catch (e: Exception) {
                        callback(Outcome.Error("Invalid invitation response", e))
                        return@getUnauthenticatedData
                    }

                    // Gson can return null, for example on an empty body, so null is reported as
                    // an invalid response.
                    if (invitation == null) {
                        callback(Outcome.Error("Invalid invitation response"))
                    } else {
                        callback(Outcome.Success(invitation))
                    }
                }
                is HttpRequestResult.Error -> {
                    callback(Outcome.Error(invitationResult.message, invitationResult.cause))
                }
            }
        }
    }

}
