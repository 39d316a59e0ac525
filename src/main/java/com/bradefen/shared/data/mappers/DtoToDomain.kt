/*
 * Turns network DTOs for a user and their plan into domain models, copying each field unchanged.
 * The user mapping calls the plan mapping for the nested plan, so a response with no plan gives a
 * User whose plan is null instead of failing.
 */
package com.bradefen.shared.data.mappers

import com.bradefen.shared.data.network.rest.models.PlanDto
import com.bradefen.shared.data.network.rest.models.UserDto
import com.bradefen.shared.domain.models.Plan
import com.bradefen.shared.domain.models.User

fun UserDto.toDomain(): User {
    return User(
        avatarUrl = avatarUrl,
        bio = bio,
        blog = blog,
        collaborators = collaborators,
        company = company,
        createdAt = createdAt,
        email = email,
        followers = followers,
        following = following,
        id = id,
        location = location,
        login = login,
        name = name,
        planDto = planDto?.toDomain(),
        twitterUsername = twitterUsername,
        type = type,
        updatedAt = updatedAt,
        url = url,
    )
}


fun PlanDto.toDomain(): Plan {
    return Plan(
        collaborators = collaborators,
        name = name,
        privateRepos = privateRepos,
        space = space
    )
}
