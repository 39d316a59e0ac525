/*
 * Domain form of a token, with the same nullable fields as the DTO.
 */
package com.bradefen.shared.domain.models

data class AccessToken(
    val accessToken: String?,
    val scope: String?,
    val tokenType: String?
)
