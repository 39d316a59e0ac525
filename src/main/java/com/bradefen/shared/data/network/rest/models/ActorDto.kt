/*
 * Models an actor record decoded by kotlinx.serialization, with every field nullable.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName annotations bind the JSON keys display_login and avatar_url to the camelCase
 * properties.
 */
@Serializable
data class ActorDto(
    val id: Int?,
    val login: String?,
    @SerialName("display_login") val displayLogin: String?,
    val url: String?,
    @SerialName("avatar_url") val avatarUrl: String?
)
