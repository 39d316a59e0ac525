/*
 * Decodes a fork event payload whose single key, forkee, maps to a nullable ForkeeDto.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForkEventDto(
    @SerialName(value = "forkee")
    val forkee: ForkeeDto?,
)
