/*
 * Inspects every response passing through OkHttp and, for status codes outside 200–299, launches
 * an error screen through the application context. The response is still passed back unchanged.
 * The screen receives the status message and code as string extras named errormessage and
 * errorcode.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors

import android.content.Intent

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.view.Platform.Http500ErrorActivity
import com.dalnozo.chime.chimesite.view.Platform.NetworkConnectivityDiagActivity

import okhttp3.Interceptor
import okhttp3.Response

class ServerConnectivityInterceptor(val chimeAndroidApplication: ChimeAndroidApplication): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is sent first, so status handling only looks at the finished response and
        // never retries or alters it.
        val response = chain.proceed(chain.request())

        // Show an error screen for unsuccessful responses
        if(response.code() < 200 || response.code() >= 300) {
            // Among non-2xx codes, 401 and 403 trigger nothing here, 500 and 404 open
            // Http500ErrorActivity, and any other code, for example 503, opens the connectivity
            // diagnostic screen.
            when (response.code()) {
                401 -> {}
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
                // application context rather than from an activity.
                500 -> chimeAndroidApplication!!.startActivity(
                            Intent(chimeAndroidApplication, Http500ErrorActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("errormessage", response.message().toString())
                                .putExtra("errorcode", response.code().toString())
                        )
                403-> {}
                404-> chimeAndroidApplication!!.startActivity(
                        Intent(chimeAndroidApplication, Http500ErrorActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("errormessage", response.message().toString())
                            .putExtra("errorcode", response.code().toString())
                    )
                else -> chimeAndroidApplication!!.startActivity(
                        Intent(chimeAndroidApplication, NetworkConnectivityDiagActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("errormessage", response.message().toString())
                            .putExtra("errorcode", response.code().toString()))
            }
            // The response is returned whether or not a screen was opened, so callers still
            // receive the error body.
            return response
        }
        return response
    }
}
