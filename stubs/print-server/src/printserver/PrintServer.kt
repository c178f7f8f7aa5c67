// Stand-in for the print server whose HTTPS API rpc/MobilityPrintClient calls: a small working
// replacement, written from the app's calls. It serves the printers, users and sign-in options of
// a config file (config.json beside this folder), checks credentials and writes each job it takes
// to an output folder.
package printserver

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.fasterxml.jackson.module.kotlin.readValue
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.MultipartReader
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.buffer
import okio.source

data class StubUser(
    val name: String,
    val password: String? = null,
    /** The Google account whose id token this user signs in with. */
    val googleAccount: String? = null,
    val printers: List<String> = emptyList()
)

data class StubPrinter(
    val name: String,
    val description: String = "",
    /** per-job, per-printer or standalone-none */
    val authMode: String = "per-printer",
    /** Served as it stands: mediaSizes, resolutions, color, duplex. */
    val capabilities: JsonNode
)

data class StubConfig(
    val version: String = "1.0",
    val printers: List<StubPrinter> = emptyList(),
    val users: List<StubUser> = emptyList(),
    /** The other servers this one knows; with none, /servers answers 422. */
    val otherServers: List<String> = emptyList(),
    val signInUserPass: Boolean = true,
    val signInWithGoogle: Boolean = false,
    val googleOAuthClientId: String? = null,
    /** Answer 409 on /auth-options, as a server without its PaperCut connection does. */
    val authOptionsConflict: Boolean = false
)

/** A job the server took: its form fields, the user who sent it (null for standalone) and the document. */
class ReceivedJob(val fields: Map<String, String>, val user: String?, val document: ByteArray)

class PrintServer(private val config: StubConfig, private val outputDir: File) : Closeable {
    private val mapper = ObjectMapper().registerModule(KotlinModule.Builder().build())
        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
    private val tokens = ConcurrentHashMap<String, StubUser>()
    private lateinit var server: HttpsServer
    val jobs: MutableList<ReceivedJob> = CopyOnWriteArrayList()
    val requests: MutableList<String> = CopyOnWriteArrayList()

    val port: Int get() = server.address.port

    /** Listens on [port], 0 for a free one, with a self-signed certificate made now. */
    fun start(port: Int = 0): PrintServer {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val tls = HandshakeCertificates.Builder().heldCertificate(certificate).build()
        server = HttpsServer.create(InetSocketAddress(port), 0)
        server.httpsConfigurator = HttpsConfigurator(tls.sslContext())
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        outputDir.mkdirs()
        return this
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
        requests.add(route)
        log("$route from ${exchange.requestHeaders.getFirst("User-Agent")}")
        when (route) {
            "GET /server-config" -> respond(exchange, 200, mapOf("version" to config.version, "chromeEncryption" to false))
            "GET /auth-options" -> if (config.authOptionsConflict) respond(exchange, 409, message("no PaperCut connection"))
                else respond(exchange, 200, mapOf("signInUserPass" to config.signInUserPass,
                    "signInWithGoogle" to config.signInWithGoogle, "googleOAuthClientId" to config.googleOAuthClientId))
            "GET /servers" -> if (config.otherServers.isEmpty()) respond(exchange, 422, message("no other servers"))
                else respond(exchange, 200, mapOf("servers" to config.otherServers))
            "GET /printers" -> {
                log("client addresses: ${exchange.requestHeaders["Local-Ip-Addresses"]}")
                respond(exchange, 200, config.printers)
            }
            "POST /print" -> print(exchange)
            else -> respond(exchange, 404, message("not found"))
        }
    }

    private fun print(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val fields = mutableMapOf<String, String>()
        var document = ByteArray(0)
        MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"] ?: "")?.groupValues?.get(1)
                val bytes = part.body.readByteArray()
                // The app's converter sends each value part as JSON.
                if (name == "printDocument") document = bytes else if (name != null) fields[name] = mapper.readTree(bytes).asText()
            }
        }
        val printer = config.printers.find { it.name == fields["printerName"] }
            ?: return respond(exchange, 404, message("no printer named ${fields["printerName"]}"))
        var user: StubUser? = null
        if (printer.authMode != "standalone-none") {
            user = authenticate(exchange) ?: return respond(exchange, 401, message("invalid username or password"))
            if (printer.name !in user.printers) {
                return respond(exchange, 403, message("${user.name} may not print to ${printer.name}"))
            }
        }
        val job = ReceivedJob(fields, user?.name, document)
        jobs.add(job)
        val file = File(outputDir, "job-${jobs.size}-${fields["documentName"]?.replace(Regex("[^A-Za-z0-9._-]"), "_")}")
        file.writeBytes(document)
        File(file.path + ".json").writeText(mapper.writeValueAsString(fields + ("user" to user?.name)))
        log("printed ${document.size} bytes to ${printer.name} for ${user?.name ?: "anyone"}: $fields -> $file")

        val body = if (user != null && fields["remember"] == "true") {
            val token = UUID.randomUUID().toString()
            tokens[token] = user
            mapOf("t" to token)
        } else emptyMap()
        respond(exchange, 200, body)
    }

    /** Basic credentials, a token this server issued, or a Google id token naming a user's account. */
    private fun authenticate(exchange: HttpExchange): StubUser? {
        val authorization = exchange.requestHeaders.getFirst("Authorization") ?: return null
        if (authorization.startsWith("Basic ")) {
            val decoded = try {
                String(Base64.getDecoder().decode(authorization.removePrefix("Basic ")))
            } catch (e: IllegalArgumentException) {
                return null
            }
            val name = decoded.substringBefore(':')
            val password = decoded.substringAfter(':', "")
            return config.users.find { it.name == name && it.password != null && it.password == password }
        }
        val bearer = authorization.removePrefix("Bearer ")
        return if (exchange.requestHeaders.getFirst("X-Authorization-Bearer-Type") == "GoogleIdToken") {
            // The bearer is matched as it stands against the configured googleAccount. A Google id
            // token is a signed JWT, and checking one means verifying its signature, audience and
            // expiry; this stub decodes and verifies nothing, so the request succeeds when the
            // header carries exactly the account string from the config.
            config.users.find { it.googleAccount != null && it.googleAccount == bearer }
        } else {
            tokens[bearer]
        }
    }

    private fun message(text: String) = mapOf("message" to text)

    private fun respond(exchange: HttpExchange, code: Int, body: Any) {
        val bytes = mapper.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun log(text: String) = println("[print-server :$port] $text")

    companion object {
        fun loadConfig(file: File): StubConfig =
            ObjectMapper().registerModule(KotlinModule.Builder().build()).readValue(file)
    }
}

/** Arguments: port (0 picks a free one), config file, output folder. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 9164
    val config = PrintServer.loadConfig(File(args.getOrNull(1) ?: "stubs/print-server/config.json"))
    val server = PrintServer(config, File(args.getOrNull(2) ?: "target/print-server-jobs")).start(port)
    println("Print server listening on https://localhost:${server.port}")
    Thread.currentThread().join()
}
