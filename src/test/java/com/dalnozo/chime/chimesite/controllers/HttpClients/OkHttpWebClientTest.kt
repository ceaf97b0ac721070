/*
 * Exercises the application's shared webClient through OkHttpTaskRepository against a
 * MockWebServer. setUp puts a RegistryInvitation into the application's current context. Its
 * DataService points the API base URL at the mock server and holds an access token and password
 * credentials, so the repository's requests reach the server carrying that token. Each test
 * enqueues canned responses in the order the client will consume them, then reads the recorded
 * requests back in that same order with takeRequest.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients

import org.robolectric.RuntimeEnvironment
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.DataService
import com.dalnozo.chime.chimesite.model.Domain.Platform.RegistryAccess.RegistryInvitation
import com.dalnozo.chime.chimesite.model.Domain.Tasks.OkHttpTaskRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Models.CreateActionTypeTaskBatch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The web client through the task repository, against a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class OkHttpWebClientTest {
    private val server = MockWebServer()
    private lateinit var app: ChimeAndroidApplication
    private lateinit var repository: OkHttpTaskRepository

    @Before
    fun setUp() {
        server.start()
        // The application instance holds the shared context: the invitation set below is where the
        // client's base URL and token come from, and the last test finds the refreshed token
        // written back onto it.
        app = RuntimeEnvironment.getApplication() as ChimeAndroidApplication
        val data = DataService()
        data.apiBaseUrl = server.url("/api").toString()
        data.accessToken = "first-token"
        data.username = "worker"
        data.password = "secret"
        data.clientId = "mobile"
        app.currentChimeMobileContext.invitation = RegistryInvitation(true, "", data)
        repository = OkHttpTaskRepository(app, app.webClient)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Turns the asynchronous callback into a return value; the latch fails the test if no callback
     * arrives within ten seconds.
     */
    private fun tasksOf(regardingId: String): ArrayList<Task> {
        val done = CountDownLatch(1)
        var result = ArrayList<Task>()
        repository.GetByRegardingId(regardingId) { result = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return result
    }

    /**
     * A one-record list response; the tests check that its id and isComplete survive parsing into
     * Task.
     */
    private val taskJson = """{"records":[{"id":"t1","name":"Induction","taskDescription":"","regardingEntityName":"",
        "regardingEntityId":"r1","regardingEntityType":"","isComplete":true}],"totalCount":1,"success":true}"""

    @Test
    fun getSendsTheTokenAndParsesTheModel() {
        server.enqueue(MockResponse().setBody(taskJson))
        val tasks = tasksOf("r1")
        val request = server.takeRequest()
        assertEquals("/api/task/list/r1", request.path)
        assertEquals("Bearer first-token", request.getHeader("Authorization"))
        assertEquals("t1", tasks.single().id)
        assertTrue(tasks.single().isComplete)
    }

    @Test
    fun postSendsTheCommandAsJson() {
        server.enqueue(MockResponse().setBody("{}"))
        val done = CountDownLatch(1)
        // The command's fields reach the JSON body as actionType and assignedToIds, which the
        // assertions below read back.
        repository.CreateActionTaskBatch(CreateActionTypeTaskBatch("talk", listOf("p1"), listOf("s1"))) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/task/CreateActionTypeTaskBatch", request.path)
        assertEquals("Bearer first-token", request.getHeader("Authorization"))
        val body = JSONObject(request.body.readUtf8())
        assertEquals("talk", body.getString("actionType"))
        assertEquals("p1", body.getJSONArray("assignedToIds").getString(0))
    }

    @Test
    fun unauthorisedSignsInAgainAndRetries() {
        // Three responses, consumed in order: the 401 answers the first list request, the second
        // answers the token call, and the third answers the retried list call.
        server.enqueue(MockResponse().setResponseCode(401))
        server.enqueue(MockResponse().setBody("""{"access_token":"second-token","refresh_token":"refresh"}"""))
        server.enqueue(MockResponse().setBody(taskJson))
        assertEquals(1, tasksOf("r1").size)
        // The first attempt still carries the original token, proving the retry is a separate
        // request.
        assertEquals("Bearer first-token", server.takeRequest().getHeader("Authorization"))
        val token = server.takeRequest()
        assertEquals("/api/token", token.path)
        // The token request is form-encoded with the password grant, built from the username and
        // password held in DataService.
        assertTrue(token.body.readUtf8().contains("grant_type=password&username=worker&password=secret"))
        assertEquals("Bearer second-token", server.takeRequest().getHeader("Authorization"))
        // The new token is stored on the shared invitation, not only used for this one retry.
        assertEquals("second-token", app.currentChimeMobileContext.invitation?.data?.accessToken)
    }
}
