package standin

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Stand-in tenant API routes: clocking in and out, beacons. */
class PunchRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when {
        call.route == "GET /api/Projects/List/Nearby" -> nearby(call.query("lat")!!.toDouble(), call.query("lon")!!.toDouble())
        call.route == "POST /api/Punching" -> punch(call.bodyJson().asJsonObject, call.me)
        call.route.startsWith("GET /api/Beacons/Get/GetByPrimaryId/") ->
            beacons().firstOrNull { it.str("primaryId") == call.path.last() }?.let { api.json(beacon(it)) } ?: nothing()
        call.route.startsWith("GET /api/Beacons/GetBySite/") ->
            api.json(api.store(beacons().filter { it.str("regardingId") == call.path.last() }.map { beacon(it) }))
        call.route == "POST /api/Beacons/Add" -> addBeacon(call.bodyJson().asJsonObject)
        else -> null
    }

    /**
     * An empty answer: what the app reads as "no such beacon" and as a refused punch (its "Null Punch").
     * Error codes would open the app's error screens instead.
     */
    private fun nothing() = MockResponse().setHeader("Content-Type", "application/json").setBody("")

    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString
    private fun beacons() = api.list("beacons").map { it.asJsonObject }

    /** Clocking-enabled sites, nearest to the point first, each with its distance; sites without coordinates last. */
    private fun nearby(lat: Double, lon: Double): MockResponse {
        val sites = api.list("sites").map { it.asJsonObject.deepCopy() }.filter { it.get("isClockingInOutEnabled")?.asBoolean == true }
        sites.forEach { site -> metresTo(site, lat, lon)?.let { site.addProperty("distanceFromPointInMeters", it) } }
        return api.json(api.store(sites.sortedBy { it.get("distanceFromPointInMeters")?.asDouble ?: Double.MAX_VALUE }))
    }

    private fun metresTo(site: JsonObject, lat: Double, lon: Double): Double? {
        val siteLat = site.str("siteLatitude")?.toDouble() ?: return null
        val siteLon = site.str("siteLongitude")?.toDouble() ?: return null
        fun rad(d: Double) = Math.toRadians(d)
        val h = sin(rad(siteLat - lat) / 2).pow(2) + cos(rad(lat)) * cos(rad(siteLat)) * sin(rad(siteLon - lon) / 2).pow(2)
        return 2 * 6371000.0 * asin(sqrt(h))
    }

    /**
     * Keeps the punch, then clocks the person out of the site they are clocked in at, or in at this
     * site (closing a clocking left open at another site). Sites that don't take clockings refuse it.
     */
    private fun punch(punch: JsonObject, me: String): MockResponse {
        val site = api.site(punch.str("projectId"))
        val person = api.person(punch.str("resourceId"))
        if (site == null || site.get("isClockingInOutEnabled")?.asBoolean != true || person == null) return nothing()
        api.list("punches").add(punch)
        val at = punch.str("ingressDateTime")?.take(19)
        val (lon, lat) = punch.str("geoLocation")?.split(",")?.map { it.trim().toDouble() } ?: listOf(null, null)
        val open = api.list("clockings").map { it.asJsonObject }
                .lastOrNull { it.str("resourceId") == person.str("id") && it.get("clockOut").let { o -> o == null || o is JsonNull } }
        val isPunchOut = open?.str("projectId") == site.str("id")
        open?.apply {
            addProperty("clockOut", at); addProperty("clockOutGpsSource", punch.str("gpsSource"))
            addProperty("clockOutLat", lat); addProperty("clockOutLng", lon); addProperty("clockOutPhoto", punch.str("photo"))
        }
        if (!isPunchOut) api.list("clockings").add(JsonObject().apply {
            addProperty("id", "c-${api.list("clockings").size() + 1}"); addProperty("resourceId", person.str("id"))
            addProperty("projectId", site.str("id")); addProperty("clockIn", at); add("clockOut", JsonNull.INSTANCE)
            addProperty("clockInGpsSource", punch.str("gpsSource")); addProperty("clockInLat", lat); addProperty("clockInLng", lon)
            addProperty("method", punch.str("method")); addProperty("clockInPhoto", punch.str("photo"))
        })
        return api.json(JsonObject().apply {
            addProperty("id", "pu-${api.list("punches").size()}")
            addProperty("isOnlinePunch", true); addProperty("isPunchOut", isPunchOut)
            addProperty("isPunchedBySomeoneElse", person.str("id") != me)
            addProperty("method", punch.str("method")); addProperty("gpsSource", punch.str("gpsSource"))
            addProperty("ingressDateTime", punch.str("ingressDateTime")); addProperty("hasPhoto", punch.str("photo") != null)
            if (lat != null && lon != null) metresTo(site, lat, lon)?.let {
                addProperty("distanceFromProjectSiteInMetres", it)
                addProperty("isOutsideGeoFence", it > (site.get("siteGeofenceRadiusInMetres")?.asDouble ?: 500.0))
            }
            add("resourceEntityReference", api.reference(person.str("id"), "Contact", person.str("name")))
            add("projectEntityReference", api.reference(site.str("id"), "Project", site.str("displayName")))
        })
    }

    private fun beacon(b: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "primaryId", "displayName", "distanceInMeters")) add(key, b.get(key))
        val site = api.site(b.str("regardingId"))
        add("regardingEntityReference", site?.let { api.reference(it.str("id"), "Project", it.str("displayName")) } ?: JsonNull.INSTANCE)
    }

    /** Registers a beacon to a site, or links an already registered one to it under the new name. */
    private fun addBeacon(command: JsonObject): MockResponse {
        val primaryId = command.str("primaryId") ?: return api.json(mapOf("success" to false, "message" to "No beacon"), 400)
        val beacon = beacons().firstOrNull { it.str("primaryId") == primaryId }
                ?: JsonObject().also { it.addProperty("id", "b-${api.list("beacons").size() + 1}"); it.addProperty("primaryId", primaryId); api.list("beacons").add(it) }
        beacon.addProperty("displayName", command.str("name")); beacon.addProperty("regardingId", command.str("regardingId"))
        beacon.addProperty("distanceInMeters", command.get("distanceInMeters")?.asDouble)
        return api.json(mapOf("success" to true, "id" to beacon.str("id")))
    }
}
