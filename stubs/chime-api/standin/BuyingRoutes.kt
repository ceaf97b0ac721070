package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/**
 * Stand-in tenant API routes: requisitions, purchase orders, deliveries.
 * Suppliers and orders come from buying.json; searches ignore case and spaces (the app strips them).
 */
class BuyingRoutes(api: ApiStandIn) : Routes(api) {
    override fun route(call: Call): MockResponse? = when {
        call.route == "POST /api/commercial/procurement/requisition/Create" -> createRequisition(call)
        call.route == "GET /api/Supplier/ListAll" -> api.json(api.store(suppliers { true }))
        call.route.startsWith("GET /api/Supplier/List/Search/") ->
            api.json(api.store(suppliers { matches(it, "name", call.path.last()) }))
        call.route.startsWith("GET /api/PackageOrder/List/Search/InProject/") ->
            orders { it.str("projectId") == call.path[call.path.size - 2] && matches(it, "purchaseOrderNumber", call.path.last()) }
        call.route.startsWith("GET /api/PackageOrder/List/ByProjectAndSupplier/") ->
            orders { it.str("projectId") == call.path[call.path.size - 2] && it.str("supplierId") == call.path.last() }
        call.route == "GET /api/commercial/costplanitems/ListPackageCodesForProject" -> {
            val projectId = JsonParser.parseString(call.query("filter")).asJsonArray.map { it.asJsonObject }
                    .firstOrNull { it.str("property") == "projectId" }?.str("value")
            api.json(api.store(api.list("packageCodes").map { it.asJsonObject }.filter { it.str("projectId") == projectId }))
        }
        call.route == "POST /api/commercial/order/QuickCreate" -> quickCreate(call)
        call.route == "POST /api/DocumentManagement/UploadCommand" -> upload(call)
        call.route == "POST /api/commercial/delivery/Create" -> createDelivery(call)
        else -> null
    }

    /** Creates the order for the site, supplier and package posted, numbered after the last one. */
    private fun quickCreate(call: Call): MockResponse {
        val command = call.bodyJson().asJsonObject
        fun ref(name: String) = command.getAsJsonObject(name)?.str("id")
        val projectId = ref("projectEntityReference")
        val supplier = api.list("suppliers").map { it.asJsonObject }.firstOrNull { it.str("id") == ref("supplierEntityReference") }
        if (api.site(projectId) == null || supplier == null || api.list("packageCodes").none { it.asJsonObject.str("id") == ref("packageCodeEntityReference") })
            return api.json(JsonObject().apply { addProperty("success", false) }, 400)
        val number = "PO-" + (1001 + api.list("packageOrders").size())
        val order = JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString())
            addProperty("purchaseOrderNumber", number)
            addProperty("name", number + " " + command.str("description"))
            addProperty("description", command.str("description"))
            add("amount", command.get("amount"))
            addProperty("projectId", projectId)
            addProperty("supplierId", supplier.str("id"))
            addProperty("packageCodeId", ref("packageCodeEntityReference"))
            addProperty("createdById", call.me)
        }
        api.list("packageOrders").add(order)
        return api.json(order)
    }

    private fun JsonObject.str(name: String) = with(api) { str(name) }
    private fun matches(o: JsonObject, field: String, text: String) =
            o.str(field)?.replace("\\s".toRegex(), "")?.contains(text, ignoreCase = true) == true

    private fun suppliers(keep: (JsonObject) -> Boolean) = api.list("suppliers").map { it.asJsonObject }.filter(keep)

    /** Orders answer as a plain JSON array (the app parses ArrayList<PackageOrder>). */
    private fun orders(keep: (JsonObject) -> Boolean) =
            api.json(JsonArray().apply { api.list("packageOrders").map { it.asJsonObject }.filter(keep).forEach { add(it) } })

    /** Keeps the posted requisition, requested by the caller, and answers its id. */
    private fun createRequisition(call: Call): MockResponse {
        val requisition = call.bodyJson().asJsonObject
        if (requisition.getAsJsonObject("projectEntityReference")?.get("id")?.let { api.site(it.asString) } == null)
            return api.json(JsonObject().apply { addProperty("success", false) }, 400)
        requisition.addProperty("id", UUID.randomUUID().toString())
        requisition.addProperty("requestedById", call.me)
        api.list("requisitions").add(requisition)
        return api.json(JsonObject().apply { addProperty("success", true); addProperty("id", requisition.get("id").asString) })
    }

    private fun order(id: String?) = api.list("packageOrders").map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    /** Keeps a document uploaded against a known order (the receipt photo), with who sent it. */
    private fun upload(call: Call): MockResponse {
        val document = call.bodyJson().asJsonObject
        if (document.str("regardingEntityType") != "ProjectPackageOrder" || order(document.str("regardingEntityId")) == null)
            return api.json(mapOf("success" to false), 404)
        document.addProperty("id", UUID.randomUUID().toString())
        document.addProperty("createdById", call.me)
        api.list("orderDocuments").add(document)
        return api.json(mapOf("success" to true, "id" to document.str("id")))
    }

    /** Keeps a delivery against a known order, or against none (orderId ""), with who logged it. */
    private fun createDelivery(call: Call): MockResponse {
        val delivery = call.bodyJson().asJsonObject
        if (delivery.str("orderId").let { !it.isNullOrEmpty() && order(it) == null })
            return api.json(mapOf("success" to false), 404)
        delivery.addProperty("id", UUID.randomUUID().toString())
        delivery.addProperty("loggedById", call.me)
        api.list("deliveries").add(delivery)
        return api.json(mapOf("success" to true, "id" to delivery.str("id")))
    }
}
