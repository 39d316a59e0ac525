/*
 * Holds the payload of a create event, decoded from JSON with kotlinx.serialization; each property
 * maps to a snake_case key.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so JSON null values decode without error.
 */
@Serializable
data class CreateEventDto(
    @SerialName(value = "ref")
    val ref: String?,
    @SerialName(value = "ref_type")
    val refType: String?,
    @SerialName(value = "master_branch")
    val masterBranch: String?,
    @SerialName(value = "description")
    val description: String?,
    @SerialName(value = "pusher_type")
    val pusherType: String?
)
