/*
 * Bearer token kinds, each with its header string.
 */
package com.brarorex.projectbanksia

enum class BearerTokenType(val headerValue: String) {
    GOOGLE_ID_TOKEN("GoogleIdToken")
}
