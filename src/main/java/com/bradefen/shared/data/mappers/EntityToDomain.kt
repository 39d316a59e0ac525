/*
 * Turns cached entities back into domain models and is the read-side partner of the DTO-to-entity
 * mappers. The repository uses these when it returns a stored token or user. A value read from the
 * cache is therefore built with the same domain constructor arguments as one mapped straight from
 * a DTO.
 */
package com.bradefen.shared.data.mappers

import com.bradefen.shared.data.cache.realm.models.PlanEntity
import com.bradefen.shared.data.cache.realm.models.UserEntity
import com.bradefen.shared.data.cache.sqldelight.AccessTokenEntity
import com.bradefen.shared.domain.models.AccessToken
import com.bradefen.shared.domain.models.Plan
import com.bradefen.shared.domain.models.User

/**
 * Copies all three stored fields, so the AccessToken matches what fetchAccessToken saved.
 */
fun AccessTokenEntity.toDomain(): AccessToken {
    return AccessToken(
        accessToken = accessToken,
        scope = scope,
        tokenType = tokenType
    )
}

fun UserEntity.toDomain(): User {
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
        planDto = planEntity?.toDomain(),
        twitterUsername = twitterUsername,
        type = type,
        updatedAt = updatedAt,
        url = url
    )
}


fun PlanEntity.toDomain(): Plan {
    return Plan(
        collaborators = collaborators,
        name = name,
        privateRepos = privateRepos,
        space = space
    )
}
