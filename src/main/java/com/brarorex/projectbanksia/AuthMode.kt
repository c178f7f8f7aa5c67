/*
 * Auth modes with the string form each one is stored under.
 */
package com.brarorex.projectbanksia

enum class AuthMode(val value: String) {
    PER_JOB("per-job"),
    PER_PRINTER("per-printer"),
    STANDALONE_NO_AUTH("standalone-none");

    companion object {
        /**
         * Any unmatched string, such as "foo", falls back to PER_PRINTER, so this never throws.
         */
        fun fromString(value: String): AuthMode {
            return when (value) {
                PER_JOB.value -> PER_JOB
                STANDALONE_NO_AUTH.value -> STANDALONE_NO_AUTH
                else -> PER_PRINTER
            }
        }
    }
}
