package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/** Stand-in tenant API routes: site notes and accident reports. */
class SiteNoteRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when {
        call.route.startsWith("GET /api/FieldNote/List/ByProject/") ->
            api.json(api.store(api.list("fieldNotes").filter { it.asJsonObject.str("projectId") == call.path.last() }))
        call.route == "POST /api/FieldNote/Create" -> create(call)
        // Only the photos of site notes; other documents are left to their own area.
        call.route.startsWith("GET /api/DocumentManagement/File/Download/") ->
            photos().firstOrNull { it.str("id") == call.path.last() }?.let { api.png(it.str("data")) }
        call.route.startsWith("GET /api/Contact/GetEmergencyDetails/") -> emergencyDetails(call.path.last())
        call.route == "POST /api/Project/Accident/Create" -> createAccident(call)
        else -> null
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }
    private fun photos() = api.list("fieldNotePhotos").map { it.asJsonObject }

    /** Keeps the posted note with its author and time; each Base64 photo becomes a downloadable document. */
    private fun create(call: Call): MockResponse {
        val posted = call.bodyJson().asJsonObject
        val infos = JsonArray()
        posted.getAsJsonArray("photos")?.forEachIndexed { i, p ->
            val id = UUID.randomUUID().toString()
            api.list("fieldNotePhotos").add(JsonObject().apply { addProperty("id", id); addProperty("data", p.asString.replace(Regex("\\s"), "")) })
            infos.add(JsonObject().apply { addProperty("id", id); addProperty("name", "photo${i + 1}.png") })
        }
        val note = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("projectId", posted.str("projectId")); addProperty("projectName", posted.str("projectName"))
            addProperty("note", posted.str("note")); addProperty("createdBy", api.person(call.me)?.str("name"))
            addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
            add("photoInfo", infos)
        }
        api.list("fieldNotes").add(note)
        return api.json(mapOf("success" to true, "id" to note.str("id")))
    }

    /** The person's emergency contact from their details; a value they never gave stays null. */
    private fun emergencyDetails(personId: String): MockResponse {
        if (api.person(personId) == null) return MockResponse().setResponseCode(404)
        val d = api.list("personDetails").map { it.asJsonObject }.firstOrNull { it.str("personId") == personId } ?: JsonObject()
        val name = listOfNotNull(d.str("emergencyContactFirstName"), d.str("emergencyContactLastName")).joinToString(" ").ifEmpty { null }
        return api.json(JsonObject().apply {
            addProperty("contactName", name); addProperty("relationship", d.str("emergencyContactRelationship"))
            addProperty("phoneNumber", d.str("emergencyContactPhoneNumber")); addProperty("bloodType", d.str("emergencyContactBloodType"))
        })
    }

    /** Keeps the report, with its photos and who reported it, for a known person and site. */
    private fun createAccident(call: Call): MockResponse {
        val report = call.bodyJson().asJsonObject
        if (api.person(report.str("personId")) == null || api.site(report.str("projectId")) == null)
            return api.json(mapOf("success" to false), 400)
        report.addProperty("id", UUID.randomUUID().toString())
        report.addProperty("reportedById", call.me)
        api.list("accidents").add(report)
        return api.json(mapOf("success" to true, "id" to report.str("id")))
    }
}
