package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: toolbox talks, RAMS, task documents (issue 14). */
class TaskRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
