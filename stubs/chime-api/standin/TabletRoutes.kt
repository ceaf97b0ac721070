package standin

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/**
 * Stand-in tenant API routes: tablet mode and web login.
 * A tablet session starts when a phone asks for its QR code, which holds the session's magic link;
 * the phone's user then authenticates it, and the tablet that follows the link gets a token of its own.
 */
class TabletRoutes(api: ApiStandIn) : Routes(api) {
    private fun tabletSession(id: String) = api.list("tabletSessions").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }

    override fun route(call: Call): MockResponse? = when {
        call.route.startsWith("GET /api/Login/TabletQrCode/") -> {
            val id = call.path.last()
            if (tabletSession(id) == null) api.list("tabletSessions").add(JsonObject().apply {
                addProperty("id", id); addProperty("authenticated", false)
            })
            qrCode("${api.address}/api/Login/MagicLink/$id")
        }
        call.route.startsWith("POST /api/Login/Authenticate/") -> tabletSession(call.path.last())?.let {
            it.addProperty("personId", call.me); it.addProperty("authenticated", true)
            api.json(mapOf("success" to true))
        }
        call.route == "GET /api/chimeplatform/person/getByPin" ->
            api.people().firstOrNull { it.get("pin")?.asString == call.query("chimePin") }?.let { api.json(api.contact(it)) }
                    ?: api.json(JsonNull.INSTANCE)
        call.route.startsWith("POST /api/Login/WebLogin/") ->
            api.list("webLogins").map { it.asJsonObject }.firstOrNull { it.get("id").asString == call.path.last() }?.let {
                it.addProperty("personId", call.me); it.add("scan", call.bodyJson())
                api.json(mapOf("success" to true))
            }
        else -> null
    }

    /** The registry's answer to a magic link (no token needed): a token for the person who authenticated the session. */
    fun magicLink(id: String): MockResponse {
        val session = tabletSession(id) ?: return MockResponse().setResponseCode(404)
        val authenticated = session.get("authenticated").asBoolean
        return api.json(JsonObject().apply {
            addProperty("authenticated", authenticated)
            addProperty("baseUrl", if (authenticated) "${api.address}/api" else null)
            addProperty("token", if (authenticated) api.issueTokens(session.get("personId").asString).first else null)
        })
    }

    /** A PNG of the QR code that holds [text]. */
    private fun qrCode(text: String): MockResponse {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray()))
    }
}
