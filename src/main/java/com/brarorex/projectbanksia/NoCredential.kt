package com.brarorex.projectbanksia

/**
 * [Credential] that carries no authentication information.
 */
class NoCredential : Credential {
    /**
     * A null value means no credential is sent.
     */
    override fun value(): String? = null
    /**
     * There is nothing to remember, so this is always false.
     */
    override fun shouldRemember() = false
}
