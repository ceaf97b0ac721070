package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: clocking in and out, beacons (issue 7). */
class PunchRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
