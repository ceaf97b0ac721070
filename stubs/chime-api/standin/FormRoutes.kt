package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID

/** Stand-in tenant API routes: dynamic forms. */
class FormRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when {
        call.route == "GET /api/ChimeForm/Templates" -> api.json(api.store(api.list("formTemplates").toList()))
        call.route == "GET /api/ChimeForm/Outstanding" ->
            api.json(api.store(api.list("outstandingForms").filter { it.asJsonObject.str("assignedTo") == call.me } + assigned(call.me)))
        call.route.startsWith("GET /api/ChimeForm/TemplateSubmissions/ByCreatedBy/") ->
            api.json(api.store(api.list("formSubmissions").filter { it.asJsonObject.str("createdBy") == call.path.last() }))
        call.route == "POST /api/ChimeForm/FormValues/Create" -> submit(call)
        call.route.startsWith("GET /api/Chimeform/PDF/") ->
            api.list("formSubmissions").map { it.asJsonObject }.firstOrNull { it.str("id") == call.path.last() }?.let { pdf(it) }
        // The form's project picker searches with no site id.
        call.route == "GET /api/Beacons/GetBySite" -> api.json(api.store(api.list("sites").toList()))
        else -> null
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }

    /** The templates assigned to [person] through AssignForm. */
    private fun assigned(person: String) = api.list("formAssignments").map { it.asJsonObject }.filter { it.str("contactId") == person }
            .mapNotNull { a -> api.list("formTemplates").firstOrNull { it.asJsonObject.str("id") == a.str("formId") } }

    /** Keeps the posted values as a submission of the template, named after it and today's date, by the caller. */
    private fun submit(call: Call): MockResponse {
        val posted = call.bodyJson().asJsonObject
        val template = api.list("formTemplates").map { it.asJsonObject }.firstOrNull { it.str("id") == posted.str("formTemplateId") }
            ?: api.list("outstandingForms").map { it.asJsonObject }.firstOrNull { it.str("id") == posted.str("formTemplateId") }
            ?: return api.json(mapOf("success" to false), 404)
        val submission = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("formTemplateId", template.str("id"))
            addProperty("displayName", "${template.str("name") ?: template.str("displayName")} ${LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM"))}")
            addProperty("createdBy", call.me)
            add("formValues", posted.getAsJsonArray("formValues"))
        }
        api.list("formSubmissions").add(submission)
        return api.json(mapOf("id" to submission.str("id"), "displayName" to submission.str("displayName")))
    }

    /** A one-page PDF of the submission: its name, then one line per posted value. */
    private fun pdf(s: JsonObject): MockResponse {
        val lines = listOf(s.str("displayName")) + s.getAsJsonArray("formValues").map { v -> with(v.asJsonObject) { "${str("controlId")}: ${str("value")}" } }
        val text = "BT /F1 12 Tf 20 800 Td " + lines.joinToString(" 0 -16 Td ") { "(" + it!!.replace("(", "[").replace(")", "]") + ") Tj" } + " ET"
        return api.pdf(595, 842, text, "${s.str("id")}.pdf")
    }
}
