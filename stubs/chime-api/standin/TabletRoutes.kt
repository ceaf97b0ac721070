package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: tablet mode and web login (issue 6). */
class TabletRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
