/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.brarorex.projectbanksia

class PrintingDeniedException(message: String) : java.lang.RuntimeException(message)
