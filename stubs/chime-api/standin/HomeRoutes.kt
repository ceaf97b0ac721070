package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: home dashboard. */
class HomeRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
