/*
 * Domain plan with the same nullable fields as PlanDto, but without serialization annotations.
 */
package com.bradefen.shared.domain.models

data class Plan(
    val collaborators: Int?,
    val name: String?,
    val privateRepos: Int?,
    val space: Int?
)
