/*
 * Decodes the server's version string and its chromeEncryption flag; unknown JSON fields are
 * ignored.
 */
package com.brarorex.projectbanksia.rpc.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ServerConfigResponse @JsonCreator constructor(
    @JsonProperty("version") val version: String,
    @JsonProperty("chromeEncryption") val chromeEncryption: Boolean
)
