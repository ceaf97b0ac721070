package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in tenant API routes: sites: list, details, add, configure, lock.
 * A locked site is one closed to clocking in and out (isClockingInOutEnabled false); "addresses"
 * answer the address look-up by postcode or summary; "statusCodes" and "projectTypes" name the ids.
 */
class SiteRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        "GET /api/Project/StatusCodes" -> api.json(api.store(api.list("statusCodes").toList()))
        "GET /api/Project/ListProjectTypes" -> api.json(api.store(api.list("projectTypes").toList()))
        "POST /api/api/chimetime/site/OpenSite", "POST /api/api/chimetime/site/CloseSite" ->
            api.site(call.bodyJson().asJsonObject.str("id"))?.let { site ->
                site.addProperty("isClockingInOutEnabled", call.path.last() == "OpenSite")
                api.json(mapOf("success" to true))
            } ?: api.json(mapOf("success" to false, "message" to "No such site"), 404)
        "PUT /api/Project/Update" -> call.bodyJson().asJsonObject.let { update ->
            api.site(update.str("id"))?.let { site -> save(site, update); api.json(site) }
        } ?: api.json(mapOf("success" to false, "message" to "No such site"), 404)
        "POST /api/Project/Create" -> create(call.bodyJson().asJsonObject)
        "GET /api/Projects" -> api.json(api.store(api.list("sites").filter { it.asJsonObject.str("statusId") == call.query("statusId") }))
        else -> when {
            call.route.startsWith("GET /api/AddressLookup/Find/") -> find(call.path.last())
            call.route.startsWith("GET /api/Project/") && call.path.size == 3 -> api.site(call.path.last())?.let { api.json(it) }
            else -> null
        }
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }

    /** Addresses whose postcode or summary holds the text, whatever its case and spacing. */
    private fun find(text: String): MockResponse {
        fun squeeze(s: String?) = s.orEmpty().replace(" ", "").lowercase()
        return api.json(api.store(api.list("addresses").filter { a ->
            listOf("postCode", "addressSummary", "fullAddressSummary").any { squeeze(a.asJsonObject.str(it)).contains(squeeze(text)) }
        }))
    }

    /** Takes the sent fields; names, coordinates and the geofence the app reads are derived as the server does. */
    private fun save(site: JsonObject, fields: JsonObject) {
        fields.entrySet().forEach { (key, value) -> if (!value.isJsonNull) site.add(key, value) }
        fields.str("name")?.let { site.addProperty("displayName", it) }
        fields.str("projectTypeId")?.let { id -> site.addProperty("projectTypeName", name("projectTypes", id)) }
        fields.str("statusId")?.let { id -> site.addProperty("statusName", name("statusCodes", id)) }
        (fields.str("geolocation") ?: fields.str("geoLocation"))?.split(",")?.map { it.trim() }?.takeIf { it.size == 2 && it[0] != "null" }?.let {
            site.addProperty("siteLongitude", it[0]); site.addProperty("siteLatitude", it[1])
        }
        fields.str("siteGeofenceRadiusInMetres")?.let { r ->
            site.addProperty("siteGeofenceRadiusInMetres", r.toInt()); site.addProperty("projectGeofence", r.toInt())
        }
    }

    private fun name(list: String, id: String) = api.list(list).map { it.asJsonObject }.firstOrNull { it.str("id") == id }?.str("name")

    private fun create(fields: JsonObject): MockResponse {
        val sites = api.list("sites")
        val site = JsonObject()
        site.addProperty("id", "s-" + java.util.UUID.randomUUID())
        site.addProperty("number", ((sites.mapNotNull { it.asJsonObject.str("number")?.toIntOrNull() }.maxOrNull() ?: 1000) + 1).toString())
        save(site, fields)
        sites.add(site)
        return api.json(site)
    }
}
