/*
 * One row of the AccessTokenEntity table as AccessTokenDao reads and writes it.
 */
package com.bradefen.shared.data.cache.sqldelight

data class AccessTokenEntity(
    val accessToken: String?,
    val scope: String?,
    val tokenType: String?
)
