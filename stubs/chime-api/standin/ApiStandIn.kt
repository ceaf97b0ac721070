package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the app's two servers, which can't be had here: the registry (invitations,
 * countries, password recovery) and the tenant API whose address the registry hands out (at
 * `/api` on this same server). It runs on this machine, keeps its data in memory, loads it at
 * start from data.json beside this file, and answers from that data and from what the app posts.
 * Tenant calls need a bearer token that this server issued.
 */
class ApiStandIn(dataDir: File = File("stubs/chime-api/data")) : Dispatcher() {
    val server = MockWebServer()
    /** The data files of data/ merged into one object, key by key. */
    val data: JsonObject = JsonObject().also { all ->
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { file ->
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (key, value) -> all.add(key, value) }
        }
    }
    /** The tenant API's areas beyond sign-in and start, each in its own file beside this one. */
    private val areas: List<Routes> = listOf(HomeRoutes(this), TabletRoutes(this), PunchRoutes(this), ClockingLogRoutes(this),
            TimesheetRoutes(this), ContactRoutes(this), ProfileRoutes(this), SiteRoutes(this), FormRoutes(this),
            TaskRoutes(this), SiteNoteRoutes(this), BuyingRoutes(this))
    private val tokens = HashMap<String, String>()      // access token -> person id
    private val refreshTokens = HashMap<String, String>()
    /** What the app registered as its third-party identities (push ids). */
    val identities = JsonArray()

    /** Starts the server and returns its address, scheme://host:port. */
    fun start(): String {
        server.dispatcher = this
        server.start()
        return address
    }

    val address get() = "http://${server.hostName}:${server.port}"

    fun stop() = server.shutdown()

    /** The named list of the data, made empty on first use if no data file holds it. */
    fun list(name: String): JsonArray = data.getAsJsonArray(name) ?: JsonArray().also { data.add(name, it) }
    fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
    fun people() = list("people").map { it.asJsonObject }
    fun person(id: String?) = people().firstOrNull { it.str("id") == id }
    fun site(id: String?) = list("sites").map { it.asJsonObject }.firstOrNull { it.str("id") == id }
    fun reference(id: String?, entityType: String, displayName: String?) = JsonObject().apply {
        addProperty("id", id); addProperty("entityType", entityType); addProperty("displayName", displayName)
    }

    fun json(body: Any, code: Int = 200) = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json").setBody(if (body is JsonElement) body.toString() else Gson().toJson(body))

    fun png(base64: String?) = if (base64 == null) MockResponse().setResponseCode(404)
    else MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(Base64.getMimeDecoder().decode(base64)))

    /** A one-page PDF of [width] x [height] points whose page draws [text] (PDF text operators), sent as [fileName]. */
    fun pdf(width: Int, height: Int, text: String, fileName: String): MockResponse {
        val pdf = "%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Kids[3 0 R]/Count 1>> endobj\n" +
                "3 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 $width $height]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>> endobj\n" +
                "4 0 obj <</Length ${text.length}>> stream\n$text\nendstream endobj\n" +
                "5 0 obj <</Type/Font/Subtype/Type1/BaseFont/Helvetica>> endobj\ntrailer <</Root 1 0 R>>\n%%EOF\n"
        return MockResponse().setHeader("Content-Type", "application/pdf")
                .setHeader("Content-Disposition", "attachment; filename=\"$fileName\"").setBody(Buffer().writeUtf8(pdf))
    }

    fun store(records: List<JsonElement>) = JsonObject().apply {
        add("records", JsonArray().also { a -> records.forEach(a::add) })
        addProperty("totalCount", records.size); addProperty("success", true)
    }

    fun issueTokens(personId: String): Pair<String, String> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[access] = personId
        refreshTokens[refresh] = personId
        return access to refresh
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().split('/').filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") }
        val body = request.body.clone().readUtf8()
        val route = "${request.method} /" + path.joinToString("/")
        return registry(route, path, body) ?: run {
            val personId = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
                    ?: return MockResponse().setResponseCode(401)
            tenant(route, path, url.queryParameter("id"), body, personId)
                    ?: Call(request.method, path, url, body, personId, request.body.readByteArray()).let { call -> areas.firstNotNullOfOrNull { it.route(call) } }
                    ?: MockResponse().setResponseCode(404)
        }
    }

    /** The registry: no token needed. */
    private fun registry(route: String, path: List<String>, body: String): MockResponse? = when {
        route.startsWith("GET /api/v1.2/invitation/") -> invitation(path.last())
        route == "GET /api/country/all" -> json(list("countries"))
        route == "POST /api/PasswordRecovery/Mobile" -> passwordRecovery(JsonParser.parseString(body).asJsonObject)
        route == "POST /api/token" -> token(body)
        route.startsWith("GET /api/Login/MagicLink/") -> TabletRoutes(this).magicLink(path.last())
        else -> null
    }

    private fun invitation(phoneAndCode: String): MockResponse {
        val phone = phoneAndCode.substringBeforeLast('-')
        val code = phoneAndCode.substringAfterLast('-')
        val person = people().firstOrNull { it.str("primaryPhoneNumber") == phone && it.str("passcode") == code }
                ?: return json(JsonObject().apply {
                    addProperty("success", false)
                    addProperty("message", "No invitation matches that phone number and code")
                    add("data", JsonObject())
                })
        val (access, refresh) = issueTokens(person.str("id")!!)
        val tenant = data.getAsJsonObject("tenant")
        val invitation = JsonObject()
        invitation.addProperty("username", phone)
        invitation.addProperty("password", code)
        for (key in listOf("clientId", "companyId", "environment", "chimeDomain", "clientTenantName", "mainThemeColour", "secondaryThemeColour"))
            invitation.add(key, tenant.get(key))
        invitation.addProperty("environmentReady", true)
        invitation.addProperty("showWizard", false)
        invitation.addProperty("apiBaseUrl", "$address/api")
        invitation.addProperty("accessToken", access)
        invitation.addProperty("refreshToken", refresh)
        return json(JsonObject().apply { addProperty("success", true); addProperty("message", "Invitation found"); add("data", invitation) })
    }

    private fun passwordRecovery(request: JsonObject): MockResponse {
        fun answer(code: Int, message: String, success: Boolean, registries: JsonArray = JsonArray()) = json(JsonObject().apply {
            addProperty("responseCode", code.toString()); addProperty("message", message)
            addProperty("success", success); add("registries", registries)
        })
        val person = people().firstOrNull { it.str("primaryPhoneNumber") == request.str("mobileNumber") }
                ?: return answer(1, "That mobile number is not registered", false)
        val theirs = person.getAsJsonArray("registries").map { it.asString }
        val chosen = request.str("registryId")
        return when {
            chosen == null && theirs.size > 1 -> answer(51, "That mobile number is registered more than once", false,
                    JsonArray().also { a -> list("registries").filter { it.asJsonObject.str("registryId") in theirs }.forEach(a::add) })
            chosen != null && chosen !in theirs -> answer(2, "That mobile number is not registered there", false)
            else -> answer(0, "A new code is on its way to ${person.str("primaryPhoneNumber")}", true)
        }
    }

    private fun token(body: String): MockResponse {
        val form = body.split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val personId = when (form["grant_type"]) {
            "password" -> people().firstOrNull { it.str("primaryPhoneNumber") == form["username"] && it.str("passcode") == form["password"] }?.str("id")
            "refresh_token" -> refreshTokens[form["refresh_token"]]
            else -> null
        } ?: return json(mapOf("error" to "invalid_grant"), 400)
        val (access, refresh) = issueTokens(personId)
        return json(mapOf("access_token" to access, "refresh_token" to refresh, "token_type" to "bearer"))
    }

    /** The tenant API, for the signed-in person [me]. */
    private fun tenant(route: String, path: List<String>, id: String?, body: String, me: String): MockResponse? = when {
        route == "GET /api/Organisation/Logo" -> png(data.getAsJsonObject("tenant").str("logo"))
        route == "GET /api/CurrentUser" -> json(currentUser(person(me)!!))
        route == "GET /api/chimeplatform/person/Get" -> person(id)?.let { json(contact(it)) }
        route.startsWith("GET /api/Contact/ProfilePicture/") -> png(person(path.last())?.str("picture"))
        route.startsWith("GET /api/Clocking/CurrentlyLoggedInByResource/") -> json(currentClocking(path.last()))
        route == "GET /api/Projects/List/ClockingEnabled" ->
            json(store(list("sites").filter { it.asJsonObject.get("isClockingInOutEnabled")?.asBoolean == true }))
        route == "POST /api/chimeplatform/thirdpartyidentity/Register" -> {
            identities.add(JsonParser.parseString(body))
            json(mapOf("success" to true))
        }
        route.startsWith("GET /api/task/list/") ->
            json(store(list("tasks").filter { it.asJsonObject.let { t -> t.str("assignedToId") ?: t.str("regardingEntityId") } == path.last() }))
        else -> null
    }

    fun contact(person: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "name", "tradeName", "primaryPhoneNumber")) add(key, person.get(key))
        person.getAsJsonObject("details")?.entrySet()?.forEach { (key, value) -> add(key, value) }
    }

    private fun currentUser(person: JsonObject) = JsonObject().apply {
        addProperty("id", person.str("id")); addProperty("name", person.str("name"))
        add("systemUser", JsonObject().apply { addProperty("id", person.str("id")); addProperty("name", person.str("name")) })
        add("viewAccessControlList", JsonArray().also { acl ->
            person.getAsJsonArray("permissions").forEach { p ->
                acl.add(JsonObject().apply { addProperty("objectId", p.asString); addProperty("allowFlagsValue", 16) })
            }
        })
        add("serviceCommandAccessControlList", JsonArray())
        addProperty("hasWebAccess", person.getAsJsonArray("permissions").any { it.asString == "webAccess" })
    }

    /** The person's open clocking, or one that says they are not clocked in. */
    fun currentClocking(personId: String): JsonObject {
        val open = list("clockings").map { it.asJsonObject }
                .lastOrNull { it.str("resourceId") == personId && it.get("clockOut").let { o -> o == null || o is JsonNull } }
        val clocking = JsonObject()
        clocking.addProperty("isClockedIn", open != null)
        clocking.add("resourceEntityReference", reference(personId, "Contact", person(personId)?.str("name")))
        if (open != null) {
            val site = site(open.str("projectId"))
            for (key in listOf("clockIn", "clockInGpsSource", "clockInLat", "clockInLng")) clocking.add(key, open.get(key))
            clocking.add("projectEntityReference", reference(site?.str("id"), "Project", site?.str("displayName")))
            for (key in listOf("isBeaconClockingInOutEnabled", "isQrCodeClockingInOutEnabled", "isListSelectionClockingInOutEnabled"))
                clocking.add(key, site?.get(key))
        }
        return clocking
    }
}

/** One request to the tenant API: [path] split at "/", [me] the signed-in person's id. */
class Call(val method: String, val path: List<String>, val url: okhttp3.HttpUrl, val body: String, val me: String, val bytes: ByteArray = body.toByteArray()) {
    val route = "$method /" + path.joinToString("/")
    fun query(name: String): String? = url.queryParameter(name)
    fun bodyJson(): JsonElement = JsonParser.parseString(body)
}

/** The routes of one area of the tenant API; null when a call is not theirs. */
abstract class Routes(val api: ApiStandIn) {
    abstract fun route(call: Call): MockResponse?
}
