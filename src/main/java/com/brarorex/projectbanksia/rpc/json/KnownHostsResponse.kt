/*
 * Decodes the server's list of known print servers from the "servers" field and ignores any other
 * fields.
 */
package com.brarorex.projectbanksia.rpc.json

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class KnownHostsResponse @JsonCreator constructor(@JsonProperty("servers") val servers: List<String>)
