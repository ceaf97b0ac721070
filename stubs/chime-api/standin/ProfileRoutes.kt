package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.time.Duration
import java.time.LocalDateTime
import java.util.Base64
import java.util.UUID

/** Stand-in tenant API routes: profile picture, documents, tasks list, clocking history, passport entries. */
class ProfileRoutes(api: ApiStandIn) : Routes(api) {
    private fun items(name: String) = api.list(name).map { it.asJsonObject }
    private fun JsonObject.text(name: String) = with(api) { str(name) }
    private val done get() = api.json(mapOf("success" to true))

    override fun route(call: Call): MockResponse? {
        val id = call.path.last()
        val route = call.route.substringBeforeLast('/')
        return when (route) {
            "POST /api/Contact/UploadProfilePicture" -> api.person(id)?.let { person ->
                val file = parts(call.bytes)["file"] ?: return api.json(mapOf("success" to false, "msg" to "No file"), 400)
                person.addProperty("picture", Base64.getEncoder().encodeToString(file))
                done
            }
            "GET /api/DocumentSet/Sets/ByRegarding" ->
                api.json(api.store(items("documentSets").filter { it.text("regardingId") == id }.map { set ->
                    set.deepCopy().apply { addProperty("isComplete", documents(id = set.text("id")).all { !it.get("required").asBoolean || it.get("isComplete").asBoolean }) }
                }))
            "GET /api/DocumentSet/Sets/Documents" -> api.json(api.store(documents(id).map { document ->
                document.deepCopy().apply { addProperty("hasDocuments", getAsJsonArray("electronicDocumentInfoEntityReferences").size() > 0) }
            }))
            "POST /api/DocumentSet/DocumentSet" -> if (id == "Submit") submit(call.bodyJson().asJsonObject) else null
            // Only the files of this area's data: others fall through to the other areas.
            "GET /api/DocumentManagement/File/Download" -> items("documentFiles").firstOrNull { it.text("id") == id }?.let { file ->
                MockResponse().setHeader("Content-Type", file.text("contentType"))
                        .setHeader("Content-Disposition", "attachment; filename=\"${file.text("fileName")}\"")
                        .setBody(Buffer().write(Base64.getMimeDecoder().decode(file.text("data"))))
            }
            "GET /api/DocumentManagement/list" -> items("documentFiles").filter { it.text("folder") == id }.takeIf { it.isNotEmpty() }?.let { files ->
                api.json(mapOf("children" to files.map { mapOf("id" to it.text("id"), "name" to it.text("fileName")) }))
            }
            "PUT /api/task/Cancel" -> task(id)?.let { api.list("tasks").remove(it); done }
            "PUT /api/task/MarkComplete" -> task(id)?.let { it.addProperty("isComplete", true); done }
            "GET /api/Clocking/PastTimesheetDays" -> api.json(api.store(pastDays(id)))
            "GET /api/ChimePassport/List" ->
                api.json(api.store(items("passportEntries").filter { it.text("resourceId") == id }.sortedByDescending { it.text("createdAt") }))
            else -> null
        }
    }

    private fun task(id: String) = items("tasks").firstOrNull { it.text("id") == id }

    private fun documents(id: String?) = items("documentSetDocuments").filter { it.text("documentSetId") == id }

    /** Stores the submitted images as the document's files; the document is then complete. */
    private fun submit(command: JsonObject): MockResponse {
        val document = items("documentSetDocuments").firstOrNull { it.text("id") == command.text("documentId") }
                ?: return api.json(mapOf("success" to false, "msg" to "No such document"), 404)
        val contents = command.getAsJsonArray("documentContents")?.map { it.asString }.orEmpty()
        val expiry = command.text("expiryDate")
        if (contents.isEmpty()) return api.json(mapOf("success" to false, "msg" to "No images"), 400)
        if (expiry == null && document.get("expiryRequired").asBoolean) return api.json(mapOf("success" to false, "msg" to "An expiry date is required"), 400)
        contents.forEachIndexed { i, content ->
            val fileId = UUID.randomUUID().toString()
            api.list("documentFiles").add(JsonObject().apply {
                addProperty("id", fileId); addProperty("folder", document.text("id"))
                addProperty("fileName", "${command.text("documentFileName")} ${i + 1}.jpg"); addProperty("contentType", "image/jpeg")
                addProperty("data", content)
            })
            document.getAsJsonArray("electronicDocumentInfoEntityReferences").add(fileId)
        }
        document.addProperty("isComplete", true)
        if (expiry != null) document.addProperty("expiresAt", expiry)
        return done
    }

    /** The person's clockings, one row per day and site, latest first: first in, last out, time on site. */
    private fun pastDays(personId: String) = items("clockings").filter { it.text("resourceId") == personId }
            .groupBy { it.text("clockIn")!!.take(10) to it.text("projectId") }
            .map { (key, day) ->
                fun time(value: String?) = value?.let { LocalDateTime.parse(it.take(19)) }
                val open = day.any { it.text("clockOut") == null }
                val minutes = day.sumOf { Duration.between(time(it.text("clockIn")), time(it.text("clockOut")) ?: LocalDateTime.now()).toMinutes().coerceAtLeast(0) }
                JsonObject().apply {
                    addProperty("projectDisplayName", api.site(key.second)?.text("displayName"))
                    addProperty("clockInUtc", day.minOf { it.text("clockIn")!! }.take(19))
                    addProperty("clockOutUtc", if (open) null else day.maxOf { it.text("clockOut")!! }.take(19))
                    addProperty("currentTimeSummary", "%d:%02d".format(minutes / 60, minutes % 60))
                    addProperty("isClockedIn", open)
                }
            }.sortedByDescending { it.text("clockInUtc") }

    /** The parts of a multipart/form-data body, by name. */
    private fun parts(body: ByteArray): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n")
        return text.split(boundary).drop(1).dropLast(1).associate { part ->
            part.substringBefore("\r\n\r\n").substringAfter("name=\"").substringBefore('"') to
                    part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }
}
