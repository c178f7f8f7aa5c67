package com.brarorex.projectbanksia.logging

import io.reactivex.rxjava3.exceptions.CompositeException
import java.net.ConnectException

/* Get useful human readable error message from an Exception. */
fun describe(ex: Throwable?): String {
    // A ConnectException smart-casts to the overload below. A CompositeException joins each inner
    // description with ", ", giving for example "a, b".
    return when (ex) {
        null -> "null"
        is ConnectException -> describe(ex)
        is CompositeException -> ex.exceptions.joinToString { describe(it) }
        else -> ex.message ?: ex.toString()
    }
}

/* The same, called on the exception, as the rest of the code does. */
@JvmName("describeReceiver")
fun Throwable?.describe(): String = describe(this)

/* Get clean human readable message for ConnectException. */
fun describe(ex: ConnectException): String {
    // Unwraps nested ConnectException causes only while the cause has a message.
    if (ex.cause is ConnectException && ex.cause?.message != null) {
        return describe(ex.cause as ConnectException)
    }
    return ex.message ?: ex.toString()
}
