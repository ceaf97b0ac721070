package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: site notes and accident reports (issue 15). */
class SiteNoteRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
