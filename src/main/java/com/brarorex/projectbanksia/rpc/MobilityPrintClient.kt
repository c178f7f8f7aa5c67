/*
 * Declares the print server's HTTP endpoints as a Retrofit interface: GET calls fetch printers,
 * known servers, sign-in options and server configuration, and a multipart POST submits a document
 * with its job settings. Every call is delivered as an RxJava Flowable.
 */
package com.brarorex.projectbanksia.rpc

import com.brarorex.projectbanksia.rpc.json.AuthOptionsResponse
import com.brarorex.projectbanksia.rpc.json.ColorMode
import com.brarorex.projectbanksia.rpc.json.DuplexMode
import com.brarorex.projectbanksia.rpc.json.KnownHostsResponse
import com.brarorex.projectbanksia.rpc.json.Printer
import com.brarorex.projectbanksia.rpc.json.ServerConfigResponse
import io.reactivex.rxjava3.core.Flowable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface MobilityPrintClient {
    /**
     * The caller's local IP addresses are sent in a request header rather than in the query
     * string.
     */
    @GET("/printers")
    fun getPrinters(@Header("Local-Ip-Addresses") ipAddresses: List<String?>): Flowable<List<Printer>>

    @GET("/servers")
    fun getKnownServers(): Flowable<KnownHostsResponse>

    @GET("/auth-options")
    fun getAuthOptions(): Flowable<AuthOptionsResponse>

    @GET("/server-config")
    fun getServerConfig(): Flowable<ServerConfigResponse>

    /**
     * Returning the raw Response lets the caller read the HTTP status and body itself. Both
     * authorization headers default to null so jobs without sign-in can leave them out, and media
     * width and height are sent in microns.
     */
    @Multipart
    @POST("/print")
    fun print(
        @Header("Authorization") bearer: String? = null,
        @Header("X-Authorization-Bearer-Type") bearerType: String? = null,
        @Part("remember") remember: Boolean,
        @Part("printerName") printerName: String,
        @Part("documentName") documentName: String,
        @Part("copies") copies: Int,
        @Part("mediaSize") mediaSize: String,
        @Part("mediaWidthMicrons") mediaWidthMicrons: Int,
        @Part("mediaHeightMicrons") mediaHeightMicrons: Int,
        @Part("color") colorMode: ColorMode,
        @Part("duplex") duplexMode: DuplexMode,
        // Yes, this is a multipart part for fileform
        @Part document: MultipartBody.Part
    ): Flowable<Response<ResponseBody>>
}
