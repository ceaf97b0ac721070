/*
 * Sends the app's API calls through one lazily built OkHttp client and turns each reply into the
 * text, image or document result its caller asked for. Public calls hand a request-building lambda
 * to send, directly or through sendForText, and send enqueues it. On a first 401, send calls
 * authenticate, which posts a password grant through requestTokens and stores the new tokens on
 * the application; send then runs the lambda again, so the retry carries the new token. The token
 * and sign-in data come from the current mobile context's invitation and are read afresh for each
 * request. Callbacks run on OkHttp's dispatcher threads.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors.LoggingInterceptor
import com.dalnozo.chime.chimesite.controllers.HttpClients.Interceptors.ServerConnectivityInterceptor
import com.dalnozo.chime.chimesite.controllers.HttpClients.Tls12SocketFactory.Companion.enableTls12
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.ChimeApiCommunicationFailureException
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.ChimeApiNotValidResponseCodeException
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.ChimeUserAuthenticationException
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpElectronicDocumentRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.HashMap
import java.util.UUID

/**
 * The app's one HTTP client. Every request carries the current context's access token and the
 * app's identification headers; a 401 signs the user in again (OAuth2 password grant at
 * `{apiBaseUrl}/token`) and the request is sent once more.
 *
 * When the system property `chimesite.server` holds `scheme://host:port`, every request goes to
 * that address instead, keeping its path and query.
 */
class OkHttpWebClient(val chimeAndroidApplication: ChimeAndroidApplication) : IChimeWebClient {

    val TAG = "OkHttpWebClient"
    private val jsonType = MediaType.parse("application/json; charset=utf-8")

    /**
     * Application interceptors run in the order added, so the redirect comes first and the logging
     * and connectivity interceptors see the redirected URL.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .addInterceptor { chain -> chain.proceed(redirectToServerSetting(chain.request())) }
                .addInterceptor(LoggingInterceptor())
                .addInterceptor(ServerConnectivityInterceptor(chimeAndroidApplication))
                .enableTls12()
                .build()
    }

    /**
     * Exposes the shared client, for example so its dispatcher's calls in flight can be cancelled.
     */
    fun okHttpClient(): OkHttpClient = client

    private fun redirectToServerSetting(request: Request): Request {
        val server = System.getProperty("chimesite.server")
        if (server.isNullOrEmpty()) return request
        val target = HttpUrl.get(server)
        val url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
        return request.newBuilder().url(url).build()
    }

    /**
     * Gives null instead of throwing when the current mobile context has not been set yet or has
     * no invitation, so requests can still be built before sign-in.
     */
    private fun dataService() = try {
        chimeAndroidApplication.currentChimeMobileContext.invitation?.data
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

    /**
     * Authorization is added only when authenticated is true and a token exists. Each call makes a
     * new X-Correlation-Id, so a retried request carries a different id from its first attempt.
     */
    private fun requestBuilder(url: String, authenticated: Boolean = true): Request.Builder {
        val builder = Request.Builder().url(url)
        val token = dataService()?.accessToken
        if (authenticated && token != null) builder.header("Authorization", "Bearer $token")
        return builder
                .header("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY")
                .header("X-Correlation-Id", UUID.randomUUID().toString())
                .header("Accept", "application/json")
                .header("appId", "YOUR_APP_ID")
                .header("hardwareId", chimeAndroidApplication.chimeApplicationData.hardwareId ?: "DEFAULT")
                .header("appInstallId", Settings.Secure.getString(chimeAndroidApplication.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
                .header("versionNumber", "1.38")
                .header("deviceType", "Android: " + Build.MODEL)
    }

    /**
     * These three only build a request for callers that send it themselves; a JSON body is the
     * JSONObject's text, sent as UTF-8 JSON.
     */
    fun getRequest(url: String, activity: Activity): Request = requestBuilder(url).get().build()

    fun postRequest(url: String, activity: Activity, body: JSONObject): Request =
            requestBuilder(url).post(RequestBody.create(jsonType, body.toString())).build()

    fun putRequest(url: String, activity: Activity, body: JSONObject): Request =
            requestBuilder(url).put(RequestBody.create(jsonType, body.toString())).build()

    /**
     * Sends the request made by [build]; on a 401 signs in again and sends a new one once.
     * [onResponse] gets the successful response, [onError] the message and cause of a failure.
     */
    private fun send(build: () -> Request, retried: Boolean, onResponse: (Response) -> Unit, onError: (String, Exception) -> Unit) {
        // The request is built anew on each attempt, which is what lets the retry after
        // re-authentication pick up the token just stored.
        val request = build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Covers failures with no HTTP reply, such as no connection or a timeout.
                onError(e.toString(), ChimeApiCommunicationFailureException("Could not reach ${request.url()}", e))
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the branch, so onResponse must finish reading the
                // body inside its own call.
                response.use {
                    // retried allows at most one re-authentication. Callers that pass true, such
                    // as getUnauthenticatedData through sendForText, get a 401 as an ordinary
                    // error.
                    if (response.code() == 401 && !retried) {
                        authenticate { auth ->
                            if (auth == null) onError(ChimeUserAuthenticationException().message!!, ChimeUserAuthenticationException())
                            else send(build, true, onResponse, onError)
                        }
                    } else if (!response.isSuccessful) {
                        // For example, "404 Not Found".
                        val message = "${response.code()} ${response.message()}"
                        onError(message, ChimeApiNotValidResponseCodeException(message))
                    } else {
                        // An IOException while reading the body, such as a connection cut
                        // mid-body, becomes a communication failure; other exceptions are not
                        // caught here.
                        try {
                            onResponse(response)
                        } catch (e: IOException) {
                            onError(e.toString(), ChimeApiCommunicationFailureException("Could not read ${request.url()}", e))
                        }
                    }
                }
            }
        })
    }

    /**
     * authenticated is passed inverted as retried, so only authenticated calls get the 401 retry;
     * a missing body becomes an empty string.
     */
    private fun sendForText(build: () -> Request, authenticated: Boolean, callback: (HttpRequestResult) -> Unit) {
        send(build, !authenticated, { callback(HttpRequestResult.Success(it.body()?.string() ?: "")) },
                { message, cause -> callback(HttpRequestResult.Error(message, cause)) })
    }

    override fun getData(url: String, callback: (HttpRequestResult) -> Unit) =
            sendForText({ requestBuilder(url).get().build() }, true, callback)

    override fun getUnauthenticatedData(url: String, callback: (HttpRequestResult) -> Unit) =
            sendForText({ requestBuilder(url, false).get().build() }, false, callback)

    override fun postData(url: String, data: String, callback: (HttpRequestResult) -> Unit) =
            sendForText({ requestBuilder(url).post(RequestBody.create(jsonType, data)).build() }, true, callback)

    override fun putData(url: String, data: String, callback: (HttpRequestResult) -> Unit) =
            sendForText({ requestBuilder(url).put(RequestBody.create(jsonType, data)).build() }, true, callback)

    /**
     * The form values go first as plain parts, then the document as the "file" part. A missing
     * file name becomes "file" and a missing MIME type "application/octet-stream".
     */
    override fun postElectronicDocument(url: String, formValues: HashMap<String, String>, electronicDocument: ElectronicDocument, callback: (HttpRequestResult) -> Unit) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        formValues.forEach { (name, value) -> body.addFormDataPart(name, value) }
        body.addFormDataPart("file", electronicDocument.fileName ?: "file",
                RequestBody.create(MediaType.parse(electronicDocument.mimeType ?: "application/octet-stream"), electronicDocument.data))
        // The body is built once outside the lambda, so a retry after a 401 sends the same
        // multipart body.
        val multipart = body.build()
        sendForText({ requestBuilder(url).post(multipart).build() }, true, callback)
    }

    override fun downloadPicture(url: String, callback: (HttpImageRequestResult) -> Unit) {
        // retried is false, so a 401 leads to one re-sign-in and a second try.
        send({ requestBuilder(url).get().build() }, false, {
            val bytes = it.body()!!.bytes()
            // decodeByteArray gives null when the bytes are not a decodable image, which is
            // reported as an error with no cause.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            callback(if (bitmap != null) HttpImageRequestResult.Success(bitmap) else HttpImageRequestResult.Error("Not an image: $url"))
        }, { message, cause -> callback(HttpImageRequestResult.Error(message, cause)) })
    }

    override fun downloadData(url: String, callback: (HttpElectronicDocumentRequestResult) -> Unit) {
        send({ requestBuilder(url).get().build() }, false, {
            val document = ElectronicDocument()
            document.data = it.body()!!.bytes()
            document.mimeType = it.header("Content-Type")
            // For a header like attachment; filename="a.pdf", the text after filename= has its
            // quotes and spaces trimmed, giving a.pdf. Without filename= the result is empty and
            // becomes null, so the last path segment of the sent URL is used instead.
            document.fileName = it.header("Content-Disposition")?.substringAfter("filename=", "")?.trim('"', ' ')?.ifEmpty { null }
                    ?: it.request().url().pathSegments().last()
            callback(HttpElectronicDocumentRequestResult.Success(document))
        }, { message, cause -> callback(HttpElectronicDocumentRequestResult.Error(message, cause)) })
    }

    /** Asks the token endpoint for new tokens and hands them to the application; null on failure. */
    private fun requestTokens(form: FormBody, callback: (AuthenticationResponse?) -> Unit) {
        // With no base URL there is nothing to call, so the callback gets null at once and no
        // request is made.
        val base = dataService()?.apiBaseUrl ?: return callback(null)
        // This goes straight to the client rather than through send, so a 401 here just yields
        // null and cannot loop back into authenticate.
        client.newCall(requestBuilder("$base/token", false).post(form).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Token request failed", e)
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                val auth = response.use {
                    if (response.isSuccessful) Gson().fromJson(response.body()?.string(), AuthenticationResponse::class.java) else null
                }
                // A reply without an access token counts as a failure, and nothing is stored.
                if (auth?.access_token == null) return callback(null)
                // The tokens are stored before the callback runs, so the request that send
                // rebuilds next already carries the new token.
                chimeAndroidApplication.SetAccessToken(auth)
                callback(auth)
            }
        })
    }

    /**
     * Username, password and client id that are missing are sent as empty strings, leaving the
     * server to refuse them.
     */
    private fun authenticate(callback: (AuthenticationResponse?) -> Unit) {
        val data = dataService()
        requestTokens(FormBody.Builder()
                .add("grant_type", "password")
                .add("username", data?.username ?: "")
                .add("password", data?.password ?: "")
                .add("client_id", data?.clientId ?: "")
                .build(), callback)
    }

    /**
     * The callback runs only on success; when sign-in fails it is never called.
     */
    override fun authenticateUser(callback: (AuthenticationResponse) -> Unit) = authenticate { it?.let(callback) }

    /**
     * Uses the stored refresh token; as with authenticateUser, the callback runs only when new
     * tokens arrive.
     */
    override fun refreshToken(callback: (AuthenticationResponse) -> Unit) {
        val data = dataService()
        requestTokens(FormBody.Builder()
                .add("grant_type", "refresh_token")
                .add("refresh_token", data?.refreshToken ?: "")
                .add("client_id", data?.clientId ?: "")
                .build()) { it?.let(callback) }
    }

    fun reAuthenticate(callback: () -> Unit) = authenticateUser { callback() }
}
