package standin

import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: requisitions, purchase orders, deliveries (issue 16). */
class BuyingRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when (call.route) {
        else -> null
    }
}
