package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: contacts, invitations, ID card, settings (issue 10). */
class ContactRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
