/*
 * One entry of the received events list. The payload stays an untyped JsonObject, and every key
 * must be present, though its value may be null.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ReceivedEventDto(
    val id: String?,
    val type: String?,
    val actor: ActorDto?,
    val payload: JsonObject?,
    @SerialName("created_at") val createdAt: String?
)
