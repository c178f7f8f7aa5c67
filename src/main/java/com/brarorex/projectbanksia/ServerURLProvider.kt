/*
 * Contract for any source that publishes server URLs as a Flowable stream.
 */
package com.brarorex.projectbanksia

import io.reactivex.rxjava3.core.Flowable

interface ServerURLProvider {
    val serverURL: Flowable<String>
}
