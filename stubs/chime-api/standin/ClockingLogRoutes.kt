package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: clocking log, who's on site, financial reports (issue 8). */
class ClockingLogRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
