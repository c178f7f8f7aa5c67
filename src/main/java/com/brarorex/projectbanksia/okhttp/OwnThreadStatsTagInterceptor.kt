package com.brarorex.projectbanksia.okhttp

import android.net.TrafficStats
import android.os.Process
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Using this interceptor will set the threads tag and assign the traffic to the current thread
 */
val ownThreadStatsTagInterceptor: (Interceptor.Chain) -> Response = { chain ->
    TrafficStats.setThreadStatsTag(Process.myTid())
    chain.proceed(chain.request())
}
