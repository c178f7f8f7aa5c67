/*
 * Unchecked exception that carries only a message.
 */
package com.brarorex.projectbanksia

class InvalidCredentialException(message: String) : RuntimeException(message)
