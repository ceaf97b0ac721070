package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Stand-in tenant API routes: clocking log, who's on site, financial reports.
 * Clockings are the shared "clockings" (punches the app posted) plus "pastClockings"; a person's
 * trade is the "trades" entry named by their tradeName; "siteTeams" lists who is expected on a site.
 */
class ClockingLogRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when {
        call.route.startsWith("GET /api/Clocking/InThePastNumberOfDaysByDate/") && call.path.size == 6 ->
            api.json(api.store(clockingLog(LocalDate.parse(call.path[3]), call.path[4].toLong(), call.path[5])))
        call.route.startsWith("GET /api/DocumentManagement/Image/Thumbnail/") ->
            photo(call.path.last())?.let { api.png(it) }
        call.route.startsWith("GET /api/WhosOnSite/SitePeople/") && call.path.size == 6 ->
            api.json(api.store(onSite(call.path[3], LocalDate.parse(call.path[5])).filter { trade(it)?.str("id") == call.path[4] }
                    .map { clocking(it) }))
        call.route.startsWith("GET /api/WhosOnSite/BySite/") && call.path.size == 5 ->
            api.site(call.path[3])?.let { api.json(whosOnSite(it, LocalDate.parse(call.path[4]))) }
        call.route.startsWith("GET /api/WhosOnSite/") && call.path.size == 3 ->
            api.json(api.store(liveSites().map { whosOnSite(it, LocalDate.parse(call.path[2])) }))
        call.route == "GET /api/ProjectReport/WeekHistory" -> api.json(api.store(api.list("financialReports").map { report(it.asJsonObject) }))
        else -> null
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }
    private fun JsonObject.num(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asDouble

    private fun liveSites() = api.list("sites").map { it.asJsonObject }.filter { it.str("statusId") == "5" }

    /** Every punch held: those the app posted and the past ones of the data. */
    private fun punches() = (api.list("clockings") + api.list("pastClockings")).map { it.asJsonObject }

    private fun day(punch: JsonObject) = LocalDate.parse(punch.str("clockIn")!!.substring(0, 10))

    private fun trade(punch: JsonObject) = api.person(punch.str("resourceId"))?.str("tradeName")
            ?.let { name -> api.list("trades").map { it.asJsonObject }.firstOrNull { it.str("name") == name } }

    /**
     * The site's clockings of the [days] days ending on [date], latest first, after a row (clock-in
     * "0001-01-01T00:00:00") for each of the site's team not clocked in there on [date].
     */
    private fun clockingLog(date: LocalDate, days: Long, siteId: String): List<JsonElement> {
        val ofSite = punches().filter { it.str("projectId") == siteId && day(it) in date.minusDays(days - 1)..date }
                .sortedByDescending { it.str("clockIn") }
        val notIn = (api.data.getAsJsonObject("siteTeams")?.getAsJsonArray(siteId) ?: JsonArray()).map { it.asString }
                .filter { person -> ofSite.none { it.str("resourceId") == person && day(it) == date } }
                .map { person -> JsonObject().apply {
                    addProperty("clockIn", "0001-01-01T00:00:00"); addProperty("isClockedIn", false)
                    add("resourceEntityReference", api.reference(person, "Contact", api.person(person)?.str("name")))
                    add("projectEntityReference", api.reference(siteId, "Project", api.site(siteId)?.str("displayName")))
                } }
        return notIn + ofSite.map { clocking(it) }
    }

    /** The punches at [siteId] that began on [date]. */
    private fun onSite(siteId: String, date: LocalDate) = punches().filter { it.str("projectId") == siteId && day(it) == date }

    /** A punch as the app's Clocking: times, places, the site's geofence and the status indicators. */
    private fun clocking(punch: JsonObject): JsonObject {
        val site = api.site(punch.str("projectId"))
        val out = punch.str("clockOut")
        val lat = site?.str("siteLatitude")?.toDouble()
        val lng = site?.str("siteLongitude")?.toDouble()
        val radius = site?.num("siteGeofenceRadiusInMetres")
        val c = JsonObject()
        c.addProperty("entityType", "Clocking")
        val worked = Duration.between(LocalDateTime.parse(punch.str("clockIn")), out?.let { LocalDateTime.parse(it) } ?: LocalDateTime.now())
                .seconds.coerceAtLeast(0)
        c.addProperty("currentTime", "%02d:%02d:%02d".format(worked / 3600, worked / 60 % 60, worked % 60))
        c.addProperty("clockIn", punch.str("clockIn"))
        c.add("clockOut", out?.let { com.google.gson.JsonPrimitive(it) } ?: JsonNull.INSTANCE)
        c.addProperty("isClockedIn", out == null)
        c.add("resourceEntityReference", api.reference(punch.str("resourceId"), "Contact", api.person(punch.str("resourceId"))?.str("name")))
        c.add("projectEntityReference", api.reference(site?.str("id"), "Project", site?.str("displayName")))
        c.add("projectGeoCoordinate", JsonObject().apply { addProperty("latitude", lat); addProperty("longitude", lng) })
        c.addProperty("projectSiteGeofenceRadiusInMetres", radius)
        for (side in listOf("In", "Out")) {
            val pointLat = punch.num("clock${side}Lat")
            val pointLng = punch.num("clock${side}Lng")
            for (key in listOf("clock${side}Lat", "clock${side}Lng", "clock${side}GpsSource")) c.add(key, punch.get(key) ?: JsonNull.INSTANCE)
            c.add("clock${side}PhotoEntityReference",
                    if (punch.str("clock${side}Photo") != null) api.reference("${punch.str("id")}-${side.lowercase()}", "Photo", null) else JsonNull.INSTANCE)
            val indicators = JsonArray()
            if (side == "Out" && out == null) { c.add("clockOutStatusIndicators", indicators); continue }
            if (side == "In") punch.str("method")?.let { method ->
                indicators.add(indicator("Clocked in by $method", 3, when (method) {
                    "Beacon Clocking" -> "podcast"; "QR Code" -> "qrcode"; "sitetablet" -> "tablet"; "Inside GeoFence" -> "bullseye"; else -> "list"
                }))
            }
            indicators.add(if (pointLat != null) indicator("GPS: ${punch.str("clock${side}GpsSource")}", 3, "compass") else indicator("No GPS", 1, "compass"))
            if (pointLat != null && pointLng != null && lat != null && lng != null && radius != null) {
                val distance = metres(pointLat, pointLng, lat, lng)
                c.addProperty("clock${side}DistanceFromProjectSiteInMetres", distance)
                c.addProperty("isClock${side}OutsideGeoFence", distance > radius)
                indicators.add(if (distance > radius) indicator("Outside the geofence (${distance.toInt()} m)", 1, "bullseye")
                               else indicator("Inside the geofence", 3, "bullseye"))
            }
            if (punch.str("clock${side}Photo") != null) indicators.add(indicator("Photo taken", 3, "camera"))
            c.add("clock${side}StatusIndicators", indicators)
        }
        return c
    }

    private fun indicator(title: String, ragStatus: Int, icon: String) = JsonObject().apply {
        addProperty("title", title); addProperty("description", title); addProperty("ragStatus", ragStatus)
        addProperty("icon", icon); addProperty("requiresAction", ragStatus == 1); addProperty("tooltip", title)
    }

    /** Great-circle distance in metres. */
    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2).let { it * it } +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    /**
     * Who was on [site] on [date], from its punches: one breakdown per trade, the counts of distinct
     * people (active = still clocked in); the site's totals count only trades included in the total.
     */
    private fun whosOnSite(site: JsonObject, date: LocalDate): JsonObject {
        val punches = onSite(site.str("id")!!, date)
        val breakdown = JsonArray()
        var total = 0
        var active = 0
        var cost = 0.0
        for (trade in api.list("trades").map { it.asJsonObject }) {
            val ofTrade = punches.filter { trade(it)?.str("id") == trade.str("id") }
            if (ofTrade.isEmpty()) continue
            val people = ofTrade.map { it.str("resourceId") }.distinct().size
            val activePeople = ofTrade.filter { it.str("clockOut") == null }.map { it.str("resourceId") }.distinct().size
            val included = trade.get("includeInTotalCount").asBoolean
            if (included) { total += people; active += activePeople }
            cost += activePeople * trade.num("hourlyCost")!!
            breakdown.add(JsonObject().apply {
                addProperty("id", trade.str("id")); addProperty("name", trade.str("name"))
                addProperty("numberOfPeople", people); addProperty("activeNumberOfPeople", activePeople)
                addProperty("hourlyCost", activePeople * trade.num("hourlyCost")!!.toInt()); addProperty("colour", "")
                addProperty("includeInTotalCount", included)
            })
        }
        return JsonObject().apply {
            addProperty("id", site.str("id")); addProperty("name", site.str("displayName"))
            addProperty("totalNumberOnSite", total); addProperty("activeNumberOnSite", active)
            addProperty("totalCompanyPeople", total); addProperty("totalOtherPeople", 0); addProperty("hourlyCost", cost.toInt())
            add("breakdown", breakdown)
        }
    }

    /** A week's report: its lines, and totals summed from them (gross = sales - costs, net = gross - overheads). */
    private fun report(week: JsonObject): JsonObject {
        val lines = week.getAsJsonArray("lines").map { it.asJsonObject }
        fun sum(type: String) = lines.filter { it.str("typeName") == type }.sumOf { it.num("value")!! }
        val sales = sum("ProjectIncome")
        val costs = sum("ProjectCost")
        val overheads = sum("Overheads")
        return JsonObject().apply {
            addProperty("weekId", week.str("weekId"))
            addProperty("totalSales", sales); addProperty("totalProjectCosts", costs); addProperty("totalOverheadCosts", overheads)
            addProperty("grossProfit", sales - costs); addProperty("netProfit", sales - costs - overheads)
            add("breakdown", JsonArray().also { a ->
                lines.forEachIndexed { i, line -> a.add(JsonObject().apply {
                    addProperty("id", "${week.str("weekId")}-$i"); addProperty("name", line.str("label")); addProperty("label", line.str("label"))
                    addProperty("type", listOf("ProjectIncome", "ProjectCost", "Overheads").indexOf(line.str("typeName")))
                    addProperty("typeName", line.str("typeName")); addProperty("value", line.num("value"))
                    addProperty("resourceTypeId", ""); addProperty("weekId", week.str("weekId")); addProperty("projectId", week.str("projectId"))
                }) }
            })
        }
    }

    /** The photo taken at a punch, by the id its clocking gives it ("{clocking id}-in" / "-out"). */
    private fun photo(id: String): String? = punches().firstNotNullOfOrNull { p ->
        listOf("in", "out").firstNotNullOfOrNull { side -> if ("${p.str("id")}-$side" == id) p.str("clock${side.replaceFirstChar { it.uppercase() }}Photo") else null }
    }
}
