package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Stand-in tenant API routes: timesheets, approvals, comments.
 * A timesheet holds per project its approval pages in order; the first page (the clocked time) is
 * approved from the start. A page is approvable by its approver once every page before it is
 * approved. A day's current time is the time of the project's last approved page.
 */
class TimesheetRoutes(api: ApiStandIn) : Routes(api) {
    private val byWeekPath = "GET /api/TimesheetAdmin/TimesheetWeeksApprovalsOnly/List/ByWeek/"

    override fun route(call: Call): MockResponse? = when {
        call.route == "GET /api/ChimeWeek/ListPastWeeks" -> api.json(api.store(weeks()))
        call.route == "GET /api/TimesheetAdmin/YourAvailableTimesheets" -> list(call.me) { it.str("resourceId") == call.me }
        call.route.startsWith("GET /api/TimesheetAdmin/TimesheetWeeks/List/ByContact/") ->
            list(call.me) { it.str("resourceId") == call.path.last() }
        call.route.startsWith("GET /api/TimesheetAdmin/TimesheetWeeks/List/BySite/") -> list(call.me) { t ->
            weekInPath(t, call.query("businessWeekId")) && projects(t).any { it.str("projectId") == call.path.last() }
        }
        call.route == "GET /api/TimesheetAdmin/TimesheetWeeks/List/ByWeek" -> list(call.me) { weekInPath(it, call.query("businessWeekId")) }
        call.route == "GET /api/TimesheetAdmin/WeeksYouHaveApprovalsIn" -> api.json(api.store(weeks().filter { w ->
            timesheets().any { it.str("businessWeekId") == w.str("id") && waitingFor(it, call.me) > 0 }
        }))
        call.route.startsWith(byWeekPath) -> list(call.me) { weekInPath(it, call.path.last()) && waitingFor(it, call.me) > 0 }
        call.route.startsWith("GET /api/TimesheetAdmin/TimesheetWeek/") ->
            timesheets().firstOrNull { it.str("id")!!.replace(".", "_") == call.path.last() }?.let { api.json(expand(it, call.me)) }
                    ?: api.json(mapOf("success" to false, "message" to "No such timesheet week"), 404)
        call.route.startsWith("PUT /api/TimesheetAdmin/TimesheetWeekApproval/Update/") -> approve(call)
        call.route.startsWith("GET /api/Comment/List/") ->
            api.json(api.store(api.list("comments").filter { it.asJsonObject.str("regardingEntityId") == call.path.last() }))
        call.route == "POST /api/Comment/Create" -> comment(call)
        else -> null
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }
    private fun weeks() = api.list("weeks").map { it.asJsonObject }
    private fun timesheets() = api.list("timesheets").map { it.asJsonObject }
    private fun projects(t: JsonObject) = t.getAsJsonArray("projectApprovals").map { it.asJsonObject }
    private fun approvals(p: JsonObject) = p.getAsJsonArray("approvals").map { it.asJsonObject }
    private fun approved(a: JsonObject) = a.get("approved").asBoolean

    /** The week ids of the ByWeek routes come with "-" for ".". */
    private fun weekInPath(t: JsonObject, week: String?) = t.str("businessWeekId")!!.replace(".", "-") == week

    private fun approvable(a: JsonObject, project: JsonObject, me: String): Boolean =
            !approved(a) && a.str("approverId") == me && approvals(project).takeWhile { it !== a }.all(::approved)

    private fun waitingFor(t: JsonObject, me: String) = projects(t).sumOf { p -> approvals(p).count { approvable(it, p, me) } }

    private fun list(me: String, which: (JsonObject) -> Boolean) = api.json(api.store(timesheets().filter(which).map { expand(it, me) }))

    private fun minutes(time: String?) = Regex("(\\d+)h (\\d+)m").find(time ?: "")?.destructured
            ?.let { (h, m) -> h.toInt() * 60 + m.toInt() } ?: 0

    private fun summary(minutes: Int) = "${minutes / 60}h ${"%02d".format(minutes % 60)}m"

    /** A timesheet as the app reads it, for the signed-in person [me]. */
    private fun expand(t: JsonObject, me: String): JsonObject {
        val person = api.person(t.str("resourceId"))
        val week = weeks().first { it.str("id") == t.str("businessWeekId") }
        val start = LocalDate.parse(week.str("startDateTime")!!.substring(0, 10))
        val dayMinutes = IntArray(7)
        projects(t).forEach { p ->
            approvals(p).lastOrNull(::approved)?.let { a -> for (d in 0..6) dayMinutes[d] += minutes(a.str("day${d + 1}Time")) }
        }
        return JsonObject().apply {
            for (key in listOf("id", "timesheetId", "resourceId", "businessWeekId")) add(key, t.get(key))
            addProperty("timesheetName", person?.str("name"))
            addProperty("resourceName", person?.str("name"))
            addProperty("resourceDisplayName", person?.str("name"))
            addProperty("resourceEntityType", "Contact")
            addProperty("businessWeekName", "Week ${week.get("number").asInt} (${start.year})")
            addProperty("startOfWeek", week.str("startDateTime"))
            add("days", JsonArray().also { days ->
                for (d in 0..6) days.add(JsonObject().apply {
                    val date = start.plusDays(d.toLong())
                    addProperty("id", "${t.str("id")}.d${d + 1}")
                    addProperty("date", "${date}T00:00:00")
                    addProperty("dayOfWeek", date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.UK))
                    addProperty("currentMinutes", dayMinutes[d])
                    addProperty("currentMinutesSummary", summary(dayMinutes[d]))
                    add("clockings", JsonArray())
                })
            })
            addProperty("totalCurrentMinutes", dayMinutes.sum())
            addProperty("totalCurrentMinutesSummary", summary(dayMinutes.sum()))
            addProperty("hasFinalApproval", projects(t).all { p -> approvals(p).all(::approved) })
            addProperty("hasComments", api.list("comments").any { it.asJsonObject.str("regardingEntityId") == t.str("id") })
            addProperty("totalApprovalsNeeded", waitingFor(t, me))
            add("projectApprovals", JsonArray().also { out -> projects(t).forEach { p -> out.add(expandProject(t, p, me)) } })
        }
    }

    private fun expandProject(t: JsonObject, p: JsonObject, me: String) = JsonObject().apply {
        val site = api.site(p.str("projectId"))
        addProperty("id", p.str("id")); addProperty("projectId", p.str("projectId"))
        addProperty("projectName", site?.str("displayName"))
        addProperty("timesheetId", t.str("timesheetId"))
        addProperty("currentUserHasPendingApprovals", approvals(p).any { approvable(it, p, me) })
        add("approvals", JsonArray().also { out ->
            approvals(p).forEach { a ->
                val can = approvable(a, p, me)
                out.add(JsonObject().apply {
                    a.entrySet().filter { it.key != "approved" }.forEach { (k, v) -> add(k, v) }
                    addProperty("timesheetId", t.str("timesheetId"))
                    addProperty("projectId", p.str("projectId")); addProperty("projectName", site?.str("displayName"))
                    addProperty("businessWeekId", t.str("businessWeekId"))
                    addProperty("approverName", api.person(a.str("approverId"))?.str("name"))
                    addProperty("isApprovable", can); addProperty("isEditable", can)
                    for (d in 1..7) {
                        addProperty("day${d}Id", "${a.str("id")}.d$d")
                        addProperty("day${d}IsApprovable", can); addProperty("day${d}IsEditable", can)
                        addProperty("day${d}IsApproved", approved(a))
                    }
                    addProperty("totalTime", summary((1..7).sumOf { minutes(a.str("day${it}Time")) }))
                })
            }
        })
    }

    /** Approves one page with the day times the app sent, if it is the signed-in person's turn. */
    private fun approve(call: Call): MockResponse {
        val id = call.path.last()
        for (t in timesheets()) for (p in projects(t)) for (a in approvals(p)) if (a.str("id") == id) {
            if (!approvable(a, p, call.me))
                return api.json(mapOf("success" to false, "message" to "This approval is not yours to make now"), 400)
            val sent = call.bodyJson().asJsonObject
            for (d in 1..7) sent.get("day${d}Time")?.takeIf { it.asString.matches(Regex("\\d+h \\d+m")) }
                    ?.let { a.add("day${d}Time", it) }
            a.addProperty("approved", true)
            return api.json(mapOf("success" to true, "message" to "Approved"))
        }
        return api.json(mapOf("success" to false, "message" to "No such approval"), 404)
    }

    private fun comment(call: Call): MockResponse {
        val sent = call.bodyJson().asJsonObject
        val text = sent.str("comment")
        if (text.isNullOrBlank()) return api.json(mapOf("success" to false, "message" to "A comment needs text"), 400)
        api.list("comments").add(JsonObject().apply {
            addProperty("regardingEntityId", sent.str("regardingEntityId"))
            addProperty("authorId", call.me)
            addProperty("authorName", api.person(call.me)?.str("name"))
            addProperty("authoredAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
            addProperty("comment", text)
        })
        return api.json(mapOf("success" to true))
    }
}
