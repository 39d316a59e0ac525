/*
 * User profile as the REST API returns it, with snake_case keys mapped through SerialName and the
 * plan key mapped to planDto. Every key must appear in the JSON, even with a null value, or
 * decoding fails.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    @SerialName("avatar_url") val avatarUrl: String?,
    val bio: String?,
    val blog: String?,
    val collaborators: Int?,
    val company: String?,
    @SerialName("created_at") val createdAt: String?,
    val email: String?,
    val followers: Int?,
    val following: Int?,
    val id: Int?,
    val location: String?,
    val login: String?,
    val name: String?,
    @SerialName("plan") val planDto: PlanDto?,
    @SerialName("twitter_username") val twitterUsername: String?,
    val type: String?,
    @SerialName("updated_at") val updatedAt: String?,
    val url: String?
)
