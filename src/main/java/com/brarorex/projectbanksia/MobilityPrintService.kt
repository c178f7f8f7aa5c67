package com.brarorex.projectbanksia

import android.util.Log
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import com.brarorex.projectbanksia.logging.PrinterDiscoveryLog
import com.brarorex.projectbanksia.logging.describe
import com.brarorex.projectbanksia.rpc.MobilityPrintClientFactory
import com.brarorex.projectbanksia.rpc.json.AuthOptionsResponse
import com.brarorex.projectbanksia.rpc.json.Printer
import com.brarorex.projectbanksia.rpc.json.ServerConfigResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Finds Mobility Print servers from three URL sources and lists their printers. Network work runs
 * on the io scheduler, and callbacks are delivered on the Android main thread.
 */
class MobilityPrintService(private val fixedServerURLProvider: ServerURLProvider,
                                    private val mDNSServerURLProvider: ServerURLProvider,
                                    private val knownHostServerURLProvider: ServerURLProvider,
                                    private val mobilityPrintClientFactory: MobilityPrintClientFactory,
                                    private val ipAddressProvider: IPAddressProvider,
                                    private val objectMapper: ObjectMapper,
                                    private val log: PrinterDiscoveryLog) {

    /**
     * onFailure declares IOException so Java implementations may throw it.
     */
    interface MobilityServiceCallback<in T> {
        fun onSuccess(result: T)
        @Throws(IOException::class)
        fun onFailure(t: Throwable)
    }

    /**
     * Query all known servers for their available printers.
     *
     * The results are sent asynchronously to the provided [MobilityServiceCallback].
     */
    fun getPrinters(callback: MobilityServiceCallback<PrinterList>) {
        // One callback can get onSuccess many times, once per server found, then at most one
        // onFailure. Passing false to subscribeOn keeps downstream requests on the calling thread
        // instead of moving them to io.
        getPrintersFromServers(getServers())
                .subscribeOn(Schedulers.io(), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> callback.onSuccess(result) },
                        { throwable -> callback.onFailure(throwable) }
                )
    }

    /**
     * Query a Publisher of [MobilityPrintServer] for their available printers.
     *
     * The result is a Publisher with the servers zipped with their available printers.
     */
    internal fun getPrintersFromServers(servers: Flowable<MobilityPrintServer>): Flowable<PrinterList> {
        fun emitPrinters(server: MobilityPrintServer): Flowable<List<Printer>> {
            // Read again for every server, so a change in address is picked up. If it is null, a
            // one-element list holding null is sent.
            val localIP: String? = ipAddressProvider.getIpAddress()

            log.i("MobilityPrintService", "Retrieving printers [ serverUrl=${server.url}, localIP=$localIP ]")

            return mobilityPrintClientFactory.create(server.url, true)
                    .getPrinters(listOf(localIP))
                        // Any failure to fetch printers becomes an empty printers list, so one server cannot break discovery.
                        .onErrorReturn { error ->
                            log.i("MobilityPrintService", "Failed to retrieve printers. [ serverUrl=${server.url}, reason=${error.describe()} ]")
                            // The server still produces a PrinterList, but with no printers.
                            listOf()
                        }
                    // Remove printers with duplicate names.
                    .map { printers -> printers.distinctBy { it.name } }
        }

        // Servers are queried concurrently, up to bufferSize at a time. Results arrive in the
        // order they complete, not the order the servers were found.
        return servers.flatMap({ server ->
            emitPrinters(server).map { printers -> PrinterList(server, printers.toMutableList()) }
        }, false, Flowable.bufferSize(), Flowable.bufferSize())
    }

    /**
     * List all [MobilityPrintServer] that Project Banksia knows about.
     *
     * The result is a Flowable of all discovered servers. Servers are discovered from the following sources: mDNS, fixed server or known host.
     */
    internal fun getServers(): Flowable<MobilityPrintServer> {
        // Merge subscribes to all three sources at once. Deduplication uses only the host, so the
        // first URL seen for a host wins and any other port or scheme for it is dropped.
        val serverURLs: Flowable<HttpUrl> = Flowable.merge(knownHostServerURLProvider.serverURL, fixedServerURLProvider.serverURL, mDNSServerURLProvider.serverURL)
                .map { serverURL -> serverURL.toHttpUrl() }
                // Query each host only once.
                .distinct { serverUrl -> serverUrl.host }

        // A server whose query fails in any way is silently left out, and discovery of the other
        // servers carries on.
        return serverURLs
                .flatMap({ serverUrl ->
                    queryServer(serverUrl)
                            .onErrorResumeNext { Flowable.empty() }
                },
                        false,
                        Flowable.bufferSize(),
                        Flowable.bufferSize())
    }

    /**
     * Print a document to a printer.
     *
     * The document will be printed according to the provided job settings. The
     * user's credentials will be used to authenticate against the value of the:
     * [PrintJob.printerId] field.
     *
     * The result of the operation is sent asynchronously to the provided
     * [MobilityServiceCallback].
     */
    fun print(credential: Credential,
              printJob: PrintJob,
              callback: MobilityServiceCallback<Response<ResponseBody>>) {
        // Multipart field name the server expects for the document content.
        val printDocumentBody = MultipartBody.Part.createFormData("printDocument",
                printJob.documentName,
                printJob.documentAsRequestBody)

        val colorMode = printJob.colorMode
        val duplexMode = printJob.duplexMode
        val mediaSize = printJob.mediaSize
        val width = printJob.widthMicrons
        val height = printJob.heightMicrons
        val printerName = printJob.printerId.printerName
        val documentName = printJob.documentName
        val copies = printJob.copies
        val serverURL = printJob.printerId.serverURL

        Log.d("MobilityPrintService", "print job details: [$printJob]")

        // Uses the factory's default for the second argument, unlike the discovery calls.
        val mobilityPrintClient = mobilityPrintClientFactory.create(serverURL.toHttpUrl())
        mobilityPrintClient.print(credential.value(),
                        credential.bearerTokenType()?.headerValue,
                        credential.shouldRemember(),
                        printerName,
                        documentName,
                        copies,
                        mediaSize,
                        width,
                        height,
                        colorMode,
                        duplexMode,
                        printDocumentBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            when (response.code()) {
                                // Only 200 counts as success. Any other 2xx goes to the else
                                // branch as a failure.
                                200 -> {
                                    Log.i("MobilityPrintService", "print success")
                                    callback.onSuccess(response)
                                }
                                // Bad credentials become an InvalidCredentialException built from
                                // the error body.
                                401 -> {
                                    Log.i("MobilityPrintService", "failed to authenticate, response code [${response.code()}]")
                                    callback.onFailure(composeException(response))
                                }
                                // Access denied becomes a PrintingDeniedException built from the
                                // error body.
                                403 -> {
                                    Log.i("MobilityPrintService", "failed to authenticate, response code [${response.code()}]")
                                    callback.onFailure(composeException(response))
                                }
                                else -> {
                                    Log.i("MobilityPrintService", "failed to communicate with the server, response code [${response.code()}], message [${response.message()}]")
                                    // Carries only the HTTP status message, not the error body.
                                    callback.onFailure(RuntimeException(response.message()))
                                }
                            }
                        }
                ) { e ->
                    Log.e("MobilityPrintService", "Failed to print", e)
                    // Transport failures land here. Non-2xx responses arrive as Response values
                    // above instead.
                    callback.onFailure(e)
                }
    }

    /**
     * Reads an error body of the form {"message": ...}. A 401 becomes InvalidCredentialException,
     * any other code PrintingDeniedException. If the body cannot be read or parsed, fixed messages
     * are used.
     */
    private fun composeException(response: Response<ResponseBody>): RuntimeException {
        return try {
            // string() consumes the body, so it can be read only once.
            val body = response.errorBody()?.string()
            Log.i("MobilityPrintService", "response body: [$body]")

            // Jackson parse errors extend IOException, so malformed JSON falls through to the
            // catch below.
            val error: ErrorMessage = objectMapper.readValue(
                    body,
                    ErrorMessage::class.java
            )

            when (response.code()) {
                401 -> InvalidCredentialException(error.message)
                else -> PrintingDeniedException(error.message)
            }
        } catch (ex: IOException) {
            Log.e("MobilityPrintService", "failed to deserialize JSON response", ex)

            when (response.code()) {
                401 -> InvalidCredentialException("invalid username or password")
                else -> PrintingDeniedException("printer access denied")
            }
        }
    }

    /**
     * Query a Mobility Print server for details about the server.
     *
     * This operation will initiate 3 separate HTTP requests. The returned Flowable will combine the results of all 3 requests before
     * allowing consumers to handle the result. This keeps the consumer for this function simple.
     *
     * The 3 requests are used to retrieve:
     *
     * * The servers that this server knows about
     * * The properties of the servers
     * * The authentication options for the servers
     */
    fun queryServer(serverURL: HttpUrl): Flowable<MobilityPrintServer> {
        log.d("MobilityPrintService", "queryServer: serverURL=$serverURL")

        // One client is shared by all three requests for this server.
        val client = mobilityPrintClientFactory.create(serverURL, true)

        // Retrieve the other servers that this server knows about.
        val otherServers: Flowable<Result<List<String>>> = client.getKnownServers()
                .map {
                    log.d("MobilityPrintService", "Received servers response. [ serverUrl=$serverURL, servers=${it.servers} ]")
                    // Each outcome is wrapped in a Result so zip never fails early. All three
                    // requests complete, and their errors can be reported together.
                    Result.success(it.servers)
                }
                .onErrorResumeNext { t : Throwable ->
                    // Errors here must not break the flow, as this query is used for server discovery.
                    // A 422 is taken to mean that there are no additional servers.
                    if (t is HttpException && t.code() == 422) {
                        log.d("MobilityPrintService", "Server responded 422 to servers request, assuming no additional servers. [ serverUrl=$serverURL ]")
                        // An empty list still lets the server itself be kept.
                        Flowable.just(Result.success(emptyList<String>()))
                    }
                    else {
                        Flowable.just(Result.failure<List<String>>(t))
                    }
                }

        val serverConfig: Flowable<Result<ServerConfigResponse>> = client.getServerConfig()
                .map {
                    log.d("MobilityPrintService", "Received server config response. [serverUrl=$serverURL, serverConfig=$it ]")
                    Result.success(it)
                }
                .onErrorReturn { t -> Result.failure(t) }

        val authOptions: Flowable<Result<AuthOptionsResponse>> = client.getAuthOptions()
                .map {
                    log.d("MobilityPrintService", "Received auth options response. [serverUrl=$serverURL, authOptions=$it ]")
                    Result.success(it)
                }
                .onErrorResumeNext { t: Throwable ->
                    // Errors here must not break the flow, as this query is used for server discovery.
                    if (t is HttpException && t.code() == 409) {
                        log.d("MobilityPrintService", "Server responded 409 to indicate it does not have a PaperCut connection. [ serverUrl=$serverURL ]")

                        // Keep the server, with default auth options.
                        val defaultAuthOptions = AuthOptionsResponse(false)
                        // The server is kept, with username/password sign-in turned off.
                        Flowable.just(Result.success(defaultAuthOptions))
                    }
                    else {
                        Flowable.just(Result.failure<AuthOptionsResponse>(t))
                    }
                }

        // Each request emits one response, so zip yields at most one server. An error thrown here
        // reaches getServers, which drops the server.
        return Flowable.zip(otherServers, serverConfig, authOptions, Function3 { otherServers: Result<List<String>>, properties: Result<ServerConfigResponse>, authOptions: Result<AuthOptionsResponse> ->
            if (otherServers.isFailure || properties.isFailure || authOptions.isFailure) {
                log.i("MobilityPrintService", "Failed to fetch server details. [ serverUrl=$serverURL, otherServersErr=\"${otherServers.exceptionOrNull().describe()}\", serverConfigErr=\"${properties.exceptionOrNull().describe()}\", authOptionsErr=\"${authOptions.exceptionOrNull().describe()}\", ]")
                // At least one Result failed, so the list is never empty.
                throw CompositeException(listOfNotNull(otherServers.exceptionOrNull(), properties.exceptionOrNull(), authOptions.exceptionOrNull()))
            }

            val server = MobilityPrintServer(
                serverURL,
                properties.getOrThrow().version,
                otherServers.getOrThrow().map { it.toHttpUrl() }.toList(),
                authOptions.getOrThrow().signInUserPass,
                authOptions.getOrThrow().signInWithGoogle,
                authOptions.getOrThrow().googleOAuthClientId)
            log.i("MobilityPrintService", "Server info fetched. [ server={$server} ]")

            server
        })
    }

    /**
     * Jackson target for error bodies. A "message" property is required by the constructor.
     */
    internal class ErrorMessage
    @JsonCreator constructor(@JsonProperty("message") val message: String)
}
