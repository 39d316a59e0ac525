/*
 * Decodes an object with id, name and full_name keys, each required but nullable.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForkeeDto(
    val id: Int?,
    val name: String?,
    @SerialName("full_name") val fullName: String?
)
