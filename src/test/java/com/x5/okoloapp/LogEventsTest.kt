/*
 * Tests the log APIs built by RetrofitFactory against a local HttpServer that records each request
 * and answers with queued replies. The first test maps status codes and bodies to Result kinds.
 * The second drives WebViewViewModel through two failure and retry rounds with a real database,
 * checking the Grafana metric and Kibana log each event sends and the counter kept in logConfig.
 */
package com.x5.okoloapp

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import com.x5.okoloapp.di.modules.AppModel
import com.x5.okoloapp.features.webView.WebViewViewModel
import com.x5.okoloapp.host.AppHost
import com.x5.okoloapp.network.RetrofitFactory
import com.x5.okoloapp.network.api.GrafanaApi
import com.x5.okoloapp.network.api.KibanaApi
import com.x5.okoloapp.network.result.Result
import com.x5.okoloapp.network.result.ResultAdapterFactory
import com.x5.okoloapp.repositories.ConfigRepository
import com.x5.okoloapp.repositories.HostRepository
import com.x5.okoloapp.repositories.LogConfigRepository
import com.x5.okoloapp.repositories.LogRepository
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The failure logs' network part: the APIs that RetrofitFactory builds, sending to a local server
 * (the JDK's com.sun.net.httpserver on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class LogEventsTest {
    /**
     * One recorded request: its path, the x-device-id header when present, and its body as text.
     */
    private class Received(val path: String, val deviceId: String?, val body: String)

    private val received = LinkedBlockingQueue<Received>()
    private val replies = LinkedBlockingQueue<Pair<Int, String>>()
    /**
     * Port 0 lets the system pick a free port. Each request is recorded first, then answered with
     * the next queued reply, or with 200 and "{}" when the queue is empty.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            received += Received(ex.requestURI.path, ex.requestHeaders.getFirst("x-device-id"),
                ex.requestBody.readBytes().decodeToString())
            val (code, body) = replies.poll() ?: (200 to "{}")
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer there is no body, so the 204 reply with "" is sent
            // without one. For a nonempty reply, the length is the body's byte count.
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * The base URL carries a /sub/ path on purpose, so the assertion below can show that API paths
     * ignore it.
     */
    private val url = "http://127.0.0.1:${server.address.port}/sub/"
    private val moshi: Moshi = AppModel(AppHost.app).provideMoshi()
    private val retrofit = RetrofitFactory(ResultAdapterFactory(moshi), moshi)

    private inline fun <reified T> api(base: String = url): T =
        retrofit.createRetrofitBuilder().baseUrl(base).build().create(T::class.java)

    @After
    fun stop() {
        server.stop(0)
        // The probe port property is pointed away from this server, which is stopped by now.
        System.setProperty("app.probe.port", "1")
    }

    @Test
    fun resultKindsOfTheApis() {
        val grafana = api<GrafanaApi>()
        fun send(code: Int, body: String = ""): Result<ResponseBody> {
            replies += code to body
            return runBlocking { grafana.sendEventToGrafana("d", emptyList()) }
        }
        assertEquals("ok", (send(200, "ok") as Result.Success).value.string())
        // A 204 with no body maps to Result.Empty, not to a Success with an empty body.
        assertEquals(Result.Empty, send(204))
        // A 400 whose JSON has code and data gives a Fail carrying both, while a 500 with a body
        // that is not JSON gives a Fail with only the status code.
        assertEquals(Result.Fail<Any>(statusCode = 400, code = "PROMO_EXPIRED", errorData = "p1"),
            send(400, """{"code":"PROMO_EXPIRED","message":"m","data":"p1"}"""))
        assertEquals(Result.Fail<Any>(statusCode = 500), send(500, "oops"))
        // Paths start at the server's root, whatever path the base URL has
        assertEquals("/api/v1/metrics", received.take().path)

        // Opening and closing a socket yields a port with nothing listening, so the call fails to
        // connect and comes back as NetworkError wrapping an IOException.
        val closed = ServerSocket(0).use { it.localPort }
        val down = runBlocking { api<GrafanaApi>("http://127.0.0.1:$closed/").sendEventToGrafana("d", emptyList()) }
        assertTrue(down is Result.NetworkError && down.exception is java.io.IOException)
    }

    @Test
    fun failAndRetryEventsReachGrafanaAndKibana() {
        // Both repositories and the view model share one database, so the counter and device id
        // seen below are the ones the events used.
        val db = AppModel(AppHost.app).provideDatabase()
        val logConfigs = LogConfigRepository(db)
        val logs = LogRepository(api(), api(), ConfigRepository(db), logConfigs)
        val viewModel = WebViewViewModel(HostRepository(db), logs, logConfigs)
        // The network is up: the probe finds a listening port
        System.setProperty("app.probe.port", server.address.port.toString())

        // Each event sends two requests, Grafana first and then Kibana. Each is awaited for up to
        // 10 seconds, and the !! fails the test on a timeout.
        fun events() = List(2) { received.poll(10, TimeUnit.SECONDS)!! }
        fun metric(name: String, time: Double, value: Int) =
            """[{"metric_id":"okolo-vue-native.android.prod.business.$name","timestamp":$time,"type":"count","value":$value}]"""
        fun log(message: String, id: String) =
            """{"log":{"module_name":"okolo-vue-native","module":"native","name":"Ошибка","type":"error",""" +
                """"data":{"message":"$message","native_os":"android","deviceId":"$id"}}}"""

        // Two rounds show the counter carrying over. Round 0 sends app_down with value 0 and a
        // retry with value 1. Round 1 sends app_down with value 1 and a retry with value 2.
        for (round in 0..1) {
            val time = 1000.5 + round
            viewModel.handleNoConnectionError(null, "https://storefront.example/", time)
            val (grafana, kibana) = events()
            // The device id is a UUID made once and kept in config
            val id = db.configDAO().config.deviceId
            assertEquals(id, UUID.fromString(id).toString())
            assertEquals("/api/v1/metrics" to id, grafana.path to grafana.deviceId)
            assertEquals(metric("app_down", time, round), grafana.body)
            assertEquals("/log/add", kibana.path)
            assertEquals(log("Приложение упало", id), kibana.body)
            // The error state is posted asynchronously, so the test polls until
            // networkUnknownError is set before reading the retry action.
            assertTrue(AppHost.waitUntil { viewModel.networkState.value?.networkUnknownError == true })

            viewModel.networkState.value!!.networkRetryAction!!()
            val (grafanaRetry, kibanaRetry) = events()
            assertEquals(metric("app_down_retry", time, round + 1), grafanaRetry.body)
            assertEquals(log("Клик на кнопку \\\"Обновить\\\"", id), kibanaRetry.body)
            assertEquals(round + 1, db.logConfigDAO().logConfig.counter)
            assertEquals(id, grafanaRetry.deviceId)
        }
    }
}
