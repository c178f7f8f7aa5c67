package com.brarorex.projectbanksia.mdns

import android.net.nsd.NsdServiceInfo

/**
 * Get a value associated with the specified [key] if it is not null
 * @return the value
 */
private inline fun <K, V> MutableMap<K, V>.getOrPutIfNotNull(
    key: K,
    defaultValue: () -> V?,
    onExisting: (key: K, v: V) -> Unit = {_, _ ->}
): V? {
    val existing = get(key)
    if (existing == null) {
        val created = defaultValue()
        // Nothing is stored when defaultValue returns null, so the next call for the same key runs
        // it again.
        return if (created != null) {
            put(key, created)
            created
        } else null
    } else {
        onExisting(key, existing)
        return existing
    }
}

internal fun NsdServiceInfo.key() = "$serviceType/$serviceName"
