package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: dynamic forms (issue 13). */
class FormRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
