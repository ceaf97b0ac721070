package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: sites: list, details, add, configure, lock (issue 12). */
class SiteRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
