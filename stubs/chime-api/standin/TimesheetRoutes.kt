package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: timesheets, approvals, comments (issue 9). */
class TimesheetRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
