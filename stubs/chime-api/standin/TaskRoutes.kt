package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: toolbox talks, RAMS, task documents (issue 14). */
class TaskRoutes(api: ApiStandIn) : Routes(api) {
    /** The app's action type names and the data's actionTypeId. */
    private val kinds = mapOf("ToolboxTalkSubject" to "toolboxtalk", "RiskAssessment" to "rams")

    override fun route(call: Call): MockResponse? = when (call.route.substringBeforeLast('/').substringBeforeLast('/')) {
        "GET /api/task/OpenByEntityType" -> tasks(call, complete = false)
        "GET /api/task/CompletedByEntityType" -> tasks(call, complete = true)
        else -> null
    }

    /** The tasks of that kind assigned to (or else regarding) the person or site, open or completed. */
    private fun tasks(call: Call, complete: Boolean) = with(api) {
        val (id, kind) = call.path.takeLast(2)
        json(store(list("tasks").filter { it.asJsonObject.let { t ->
            (t.str("assignedToId") ?: t.str("regardingEntityId")) == id && t.str("actionTypeId") == kinds[kind] &&
                    t.get("isComplete").asBoolean == complete
        } }))
    }
}
