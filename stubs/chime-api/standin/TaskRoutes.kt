package standin

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/** Stand-in tenant API routes: toolbox talks, RAMS, task documents. */
class TaskRoutes(api: ApiStandIn) : Routes(api) {
    /** The app's action type names and the data's actionTypeId. */
    private val kinds = mapOf("ToolboxTalkSubject" to "toolboxtalk", "RiskAssessment" to "rams")
    /** The action type ids the app assigns with (to a person or a site), and the data's actionTypeId. */
    private val actionTypes = mapOf("A7D32A7F-61F4-4813-9D35-4E20E7EDB4E0" to "toolboxtalk", "a4699d0e-2ea7-410d-96dc-d224d6ed8a0e" to "toolboxtalk",
            "26A6F806-7161-421E-9505-E7958E32BE75" to "rams", "19872a7d-8872-4a97-80db-d69d80abff42" to "rams")
    /** Per actionTypeId: the list its subjects come from, the entity type and the description of its tasks. */
    private val subjects = mapOf("toolboxtalk" to Triple("toolboxTalkSubjects", "ToolboxTalkSubject", "Toolbox talk"),
            "rams" to Triple("riskAssessments", "RiskAssessment", "RAMS"))
    private fun fail(message: String, code: Int = 400) = api.json(mapOf("success" to false, "msg" to message), code)
    private val done get() = api.json(mapOf("success" to true))

    override fun route(call: Call): MockResponse? = when (call.route) {
        "GET /api/ToolboxTalkSubject/List" -> api.json(mapOf("packageOrders" to api.list("toolboxTalkSubjects")))
        "GET /api/RiskAssessment/List" -> api.json(mapOf("packageOrders" to api.list("riskAssessments")))
        "POST /api/task/CreateActionTypeTaskBatch" -> batch(call.bodyJson().asJsonObject)
        "POST /api/ToolboxTalk/Create" -> toolboxTalk(call.bodyJson().asJsonObject)
        "PUT /api/task/MarkCompleteWithSignature" -> sign(call.bodyJson().asJsonObject)
        else -> when (call.route.substringBeforeLast('/').substringBeforeLast('/')) {
            "GET /api/task/OpenByEntityType" -> tasks(call, complete = false)
            "GET /api/task/CompletedByEntityType" -> tasks(call, complete = true)
            else -> null
        }
    }

    /** The tasks of that kind assigned to (or else regarding) the person or site, open or completed. */
    private fun tasks(call: Call, complete: Boolean) = with(api) {
        val (id, kind) = call.path.takeLast(2)
        json(store(list("tasks").filter { it.asJsonObject.let { t ->
            (t.str("assignedToId") ?: t.str("regardingEntityId")) == id && t.str("actionTypeId") == kinds[kind] &&
                    t.get("isComplete").asBoolean == complete
        } }))
    }

    /** One open task per assignee (person or site) and picked subject of the action type's kind. */
    private fun batch(command: JsonObject): MockResponse = with(api) {
        val kind = actionTypes[command.str("actionType")] ?: return fail("Unknown action type ${command.str("actionType")}")
        val (listName, entityType, description) = subjects.getValue(kind)
        val assignees = command.getAsJsonArray("assignedToIds").map { it.asString }
        val picked = command.getAsJsonArray("regardingIds").map { id ->
            list(listName).map { it.asJsonObject }.firstOrNull { it.str("id") == id.asString } ?: return fail("No $entityType ${id.asString}", 404)
        }
        if (assignees.isEmpty() || picked.isEmpty()) return fail("Nothing to assign")
        if (assignees.any { person(it) == null && site(it) == null }) return fail("No such person or site", 404)
        for (to in assignees) for (subject in picked) list("tasks").add(JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString()); addProperty("name", subject.str("name"))
            addProperty("taskDescription", description); addProperty("regardingEntityName", subject.str("name"))
            addProperty("regardingEntityId", subject.str("id")); addProperty("regardingEntityType", entityType)
            addProperty("assignedToId", to); addProperty("actionTypeId", kind); addProperty("isComplete", false)
        })
        done
    }

    /** Records a delivered toolbox talk: its subject, trainer and attendees. */
    private fun toolboxTalk(command: JsonObject): MockResponse = with(api) {
        if (list("toolboxTalkSubjects").none { it.asJsonObject.str("id") == command.str("toolboxTalkSubjectId") }) return fail("No such toolbox talk", 404)
        val people = (command.getAsJsonArray("attendeeEntityReferences").map { it.asJsonObject } + command.getAsJsonObject("trainerEntityReference"))
        if (people.size < 2) return fail("No attendees")
        if (people.any { person(it.str("id")) == null }) return fail("No such person", 404)
        list("toolboxTalks").add(command.deepCopy().apply { addProperty("id", UUID.randomUUID().toString()) })
        done
    }

    /** Completes the task with the signature (or photo) it was signed with. */
    private fun sign(command: JsonObject): MockResponse = with(api) {
        val task = list("tasks").map { it.asJsonObject }.firstOrNull { it.str("id") == command.str("taskId") } ?: return fail("No such task", 404)
        val image = command.str("signatureImage")
        if (image.isNullOrEmpty() || image == "empty") return fail("No signature")
        task.addProperty("signatureImage", image); task.addProperty("isComplete", true)
        done
    }
}
