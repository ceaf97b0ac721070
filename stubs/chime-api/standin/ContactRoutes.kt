package standin

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse

/** Stand-in tenant API routes: contacts, invitations, ID card, settings. */
class ContactRoutes(api: ApiStandIn) : Routes(api) {
    init {
        // Each person's personal, emergency and employment details, which person/Get hands out.
        api.list("personDetails").forEach { d -> api.person(d.asJsonObject.str("personId"))?.add("details", d) }
    }

    override fun route(call: Call): MockResponse? = when {
        call.route == "GET /api/Contacts" -> api.json(api.store(search(call.query("filter"))))
        call.route == "GET /api/ContactRole/Get" -> api.json(api.store(api.list("contactRoles").toList()))
        call.route == "GET /api/Trade/ListAll" -> api.json(api.store(api.list("trades").toList()))
        call.route == "GET /api/Supplier/ListAll" -> api.json(api.store(api.list("suppliers").toList()))
        call.route == "GET /api/Clients" -> api.json(api.store(api.list("clients").toList()))
        call.route == "POST /api/ContactRole/CreateContact" -> createContact(call.bodyJson().asJsonObject)
        call.route == "POST /api/chimeplatform/person/UpdatePersonalInformation" -> update(call.bodyJson().asJsonObject) { d, c ->
            for (key in listOf("firstName", "lastName", "emailAddress")) d.add(key, c.get(key))
            d.addProperty("dateOfBirth", date(c.str("dateOfBirth")))
            api.person(c.str("personId"))?.addProperty("name", "${c.str("firstName")} ${c.str("lastName")}")
        }
        call.route == "POST /api/chimeplatform/person/UpdateEmergencyContact" -> update(call.bodyJson().asJsonObject) { d, c ->
            c.entrySet().filter { it.key.startsWith("emergencyContact") }.forEach { d.add(it.key, it.value) }
        }
        call.route == "POST /api/chimeplatform/person/UpdateEmploymentDetails" -> update(call.bodyJson().asJsonObject) { d, c ->
            c.entrySet().filter { it.key.startsWith("employmentDetails") }.forEach { d.add(it.key, it.value) }
        }
        call.route == "GET /api/SystemInvitation/AppList" -> api.json(JsonObject().apply { add("apps", api.list("invitationApps")) })
        call.route == "POST /api/SystemInvitation/Invite" -> invite(call.bodyJson().asJsonObject)
        call.route.startsWith("GET /api/Contact/Download/IdCard/") -> api.person(call.path.last())?.let { idCard(it) }
        call.route == "POST /api/ChimeForm/AssignForm" -> assignForm(call.bodyJson().asJsonObject)
        call.route == "POST /api/api/chimetime/site/ChangeSiteManager" -> changeSiteManager(call.bodyJson().asJsonObject)
        else -> null
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    /** People whose name holds the filter's searchText, case aside. */
    private fun search(filter: String?): List<JsonElement> {
        val text = filter?.let { JsonParser.parseString(it).asJsonArray.map { f -> f.asJsonObject }
                .firstOrNull { f -> f.str("property") == "searchText" }?.str("value") }?.trim() ?: ""
        return api.people().filter { text.isNotEmpty() && it.str("name")?.contains(text, ignoreCase = true) == true }.map { api.contact(it) }
    }

    private fun createContact(c: JsonObject): MockResponse {
        val role = api.list("contactRoles").map { it.asJsonObject }.firstOrNull { it.str("id") == c.str("contactRoleId") }
        val first = c.str("contactFirstName")?.trim() ?: ""
        val last = c.str("contactLastName")?.trim() ?: ""
        if (role == null || first.isEmpty() || last.isEmpty()) return api.json(mapOf("success" to false, "msg" to "A role and both names are needed"), 400)
        val person = JsonObject()
        person.addProperty("id", "p-" + "$first-$last".lowercase().replace(Regex("[^a-z0-9]+"), "-") + "-" + (api.list("people").size() + 1))
        person.addProperty("name", "$first $last")
        person.addProperty("tradeName", api.list("trades").map { it.asJsonObject }.firstOrNull { it.str("id") == c.str("tradeId") }?.str("displayName") ?: role.str("name"))
        person.addProperty("primaryPhoneNumber", c.str("contactMobileNumber")?.takeIf { it.isNotBlank() })
        // a contact added without a photo gets the tenant's default picture
        person.addProperty("picture", c.str("profilePicture")?.replace(Regex("\\s"), "") ?: api.data.get("defaultPicture").asString)
        for (key in listOf("contactRoleId", "supplierId", "clientId")) person.add(key, c.get(key))
        person.add("registries", JsonArray()); person.add("permissions", JsonArray())
        person.add("details", JsonObject().apply { addProperty("firstName", first); addProperty("lastName", last) })
        api.list("people").add(person)
        return api.json(JsonObject().apply { add("record", api.contact(person)); addProperty("success", true); addProperty("msg", "") })
    }

    /** Changes the details of the person the command names; 404 when there is none. */
    private fun update(c: JsonObject, change: (JsonObject, JsonObject) -> Unit): MockResponse {
        val person = api.person(c.str("personId")) ?: return MockResponse().setResponseCode(404)
        val details = person.getAsJsonObject("details") ?: JsonObject().also { person.add("details", it) }
        change(details, c)
        return api.json(mapOf("success" to true))
    }

    /** "1990-3-5T00:00:00.000Z" as "1990-03-05T00:00:00"; null when it is not a date. */
    private fun date(text: String?): String? {
        val parts = text?.substringBefore('T')?.split('-')?.mapNotNull { it.toIntOrNull() } ?: return null
        return if (parts.size == 3) "%04d-%02d-%02dT00:00:00".format(parts[0], parts[1], parts[2]) else null
    }

    private fun invite(c: JsonObject): MockResponse {
        val app = api.list("invitationApps").map { it.asJsonObject }.firstOrNull { it.str("id") == c.str("appId") }
        if (app == null || api.person(c.str("contactId")) == null) return MockResponse().setResponseCode(404)
        api.list("invitations").add(c)
        return api.json(mapOf("success" to true))
    }

    /** A one-page PDF card with the person's name and trade. */
    private fun idCard(person: JsonObject): MockResponse {
        val text = "BT /F1 14 Tf 20 110 Td (${person.str("name")}) Tj 0 -20 Td (${person.str("tradeName") ?: ""}) Tj ET"
        return api.pdf(243, 153, text, "${person.str("id")}-idcard.pdf")
    }

    private fun assignForm(c: JsonObject): MockResponse {
        if (c.str("formId").isNullOrEmpty() || api.person(c.str("contactId")) == null) return MockResponse().setResponseCode(404)
        api.list("formAssignments").add(c)
        return api.json(mapOf("success" to true))
    }

    private fun changeSiteManager(c: JsonObject): MockResponse {
        val site = api.site(c.getAsJsonObject("projectEntityReference")?.str("id"))
        val manager = api.person(c.getAsJsonObject("newSiteManagerEntityReference")?.str("id"))
        if (site == null || manager == null) return MockResponse().setResponseCode(404)
        site.addProperty("projectManagerId", manager.str("id"))
        site.addProperty("projectManagerName", manager.str("name"))
        return api.json(mapOf("success" to true))
    }
}
