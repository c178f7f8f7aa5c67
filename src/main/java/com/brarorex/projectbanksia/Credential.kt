/*
 * Contract for Authorization values; bearerTokenType is null unless overridden.
 */
package com.brarorex.projectbanksia

interface Credential {
    fun value(): String?
    fun shouldRemember(): Boolean
    fun bearerTokenType(): BearerTokenType? = null
}
