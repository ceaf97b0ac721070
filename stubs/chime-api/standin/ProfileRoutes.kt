package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: profile picture, documents, tasks list, clocking history, passport entries (issue 11). */
class ProfileRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
