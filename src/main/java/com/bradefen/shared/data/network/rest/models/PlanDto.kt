/*
 * Decodes a plan from REST JSON via kotlinx.serialization; every field is nullable, and the JSON
 * key private_repos is read into privateRepos.
 */
package com.bradefen.shared.data.network.rest.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PlanDto(
    val collaborators: Int?,
    val name: String?,
    @SerialName("private_repos")
    val privateRepos: Int?,
    val space: Int?
)
