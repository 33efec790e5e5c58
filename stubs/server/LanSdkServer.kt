// Stands in for the SDK's own server (its access token and telemetry paths): a small JDK
// HttpServer on loopback with a port chosen at start, written from the client's requests.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Starts listening on construction; [close] stops it. Issues tokens only to [clientApiKey], each
 * valid for [tokenLifetimeSeconds].
 */
class LanSdkServer(
    private val clientApiKey: String,
    private val tokenLifetimeSeconds: Long = 3_600
) : AutoCloseable {
    private val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String = "http://127.0.0.1:${httpServer.address.port}"

    /** The tokens issued so far. */
    val issuedTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The bodies of the telemetry batches accepted so far. */
    val batches: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** While false the telemetry path answers 503, as a server that is down would. */
    @Volatile
    var acceptsTelemetry = true

    init {
        httpServer.createContext(TOKEN_PATH) { exchange -> answer(exchange, ::issueToken) }
        httpServer.createContext(TELEMETRY_PATH) { exchange -> answer(exchange, ::submitEvents) }
        httpServer.start()
    }

    /** The events of every accepted batch, in the order received. */
    fun receivedEvents(): List<JsonObject> = batches.flatMap { batch -> batch.getValue("events").jsonArray.map { it.jsonObject } }

    override fun close() = httpServer.stop(0)

    private fun issueToken(exchange: HttpExchange, body: JsonObject): Pair<Int, String> {
        if (body["clientApiKey"]?.jsonPrimitive?.content != clientApiKey) return 401 to error("Invalid API key")
        val token = UUID.randomUUID().toString().also(issuedTokens::add)
        return 200 to """{"token":"$token","expiresInSeconds":$tokenLifetimeSeconds}"""
    }

    private fun submitEvents(exchange: HttpExchange, body: JsonObject): Pair<Int, String> {
        if (exchange.requestURI.query != "action=submit") return 400 to error("Unknown action")
        if (!acceptsTelemetry) return 503 to error("Unavailable")
        val events = body["events"] as? JsonArray
        val wellFormed = body["lanSdkClient"] is JsonObject && events != null && events.all { event ->
            event is JsonObject && EVENT_KEYS.all(event::containsKey)
        }
        if (!wellFormed) return 400 to error("Malformed batch")
        batches += body
        return 200 to "{}"
    }

    private fun answer(exchange: HttpExchange, handler: (HttpExchange, JsonObject) -> Pair<Int, String>) {
        val (status, text) = try {
            val body = Json.parseToJsonElement(exchange.requestBody.reader().use { it.readText() }).jsonObject
            if (exchange.requestMethod == "POST") handler(exchange, body) else 405 to error("POST only")
        } catch (e: Exception) {
            400 to error("Malformed body")
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String) = """{"message":"$message"}"""

    private companion object {
        const val TOKEN_PATH = "/lanSdkAccessTokens"
        const val TELEMETRY_PATH = "/lanSdkTelemetryEvents"
        val EVENT_KEYS = listOf("type", "severity", "timestamp")
    }
}
