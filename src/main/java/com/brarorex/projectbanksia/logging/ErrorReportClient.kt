/*
 * Declares a Retrofit endpoint that posts a multipart log upload, sending the device and version
 * details as separate form parts and returning the raw HTTP response as a Flowable.
 */
package com.brarorex.projectbanksia.logging

import io.reactivex.rxjava3.core.Flowable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Because the result is wrapped in Response, a non-2xx status still arrives as a value, so callers
 * must check isSuccessful. The unnamed part supplies its own form name and filename.
 */
interface ErrorReportClient {

    /** Submit an application log to the server.  */
    @Multipart
    @POST("/android-log")
    fun submit(
        @Part("deviceID") deviceId: String, @Part("deviceModel") deviceModel: String,
        @Part("apiLevel") apiLevel: Int,
        @Part("mobilityPrintAppVersion") appVersion: String, @Part() part: MultipartBody.Part
    ): Flowable<Response<ResponseBody>>
}
