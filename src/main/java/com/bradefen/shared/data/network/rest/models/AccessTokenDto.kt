/*
 * JSON answer of the OAuth token exchange; every key must be present, though each value may be
 * null.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessTokenDto(
    @SerialName("access_token") val accessToken: String?,
    val scope: String?,
    @SerialName("token_type") val tokenType: String?
)
