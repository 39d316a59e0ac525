/*
 * Turns network DTOs into cache entities ready to be saved. The access token entity is built
 * through its constructor. The user and plan entities are created empty and then filled through
 * their mutable properties. The user mapping calls the plan mapping, so the plan is carried inside
 * the user entity.
 */
package com.bradefen.shared.data.mappers

import com.bradefen.shared.data.cache.realm.models.PlanEntity
import com.bradefen.shared.data.cache.realm.models.UserEntity
import com.bradefen.shared.data.cache.sqldelight.AccessTokenEntity
import com.bradefen.shared.data.network.rest.models.AccessTokenDto
import com.bradefen.shared.data.network.rest.models.PlanDto
import com.bradefen.shared.data.network.rest.models.UserDto

fun AccessTokenDto.toEntity(): AccessTokenEntity {
    return AccessTokenEntity(
        accessToken = accessToken,
        scope = scope,
        tokenType = tokenType
    )
}

fun UserDto.toEntity(): UserEntity {
    // Inside apply, a bare name refers to the new UserEntity, so the this@toEntity qualifier is
    // needed to read the DTO's value. Without it, each line would assign the entity's field to
    // itself.
    return UserEntity().apply {
        avatarUrl = this@toEntity.avatarUrl
        bio = this@toEntity.bio
        blog = this@toEntity.blog
        collaborators = this@toEntity.collaborators
        company = this@toEntity.company
        createdAt = this@toEntity.createdAt
        email = this@toEntity.email
        followers = this@toEntity.followers
        following = this@toEntity.following
        id = this@toEntity.id
        location = this@toEntity.location
        login = this@toEntity.login
        name = this@toEntity.name
        // A null plan on the DTO leaves planEntity null.
        planEntity = planDto?.toEntity()
        twitterUsername = this@toEntity.twitterUsername
        type = this@toEntity.type
        updatedAt = this@toEntity.updatedAt
        url = this@toEntity.url
    }
}

fun PlanDto.toEntity(): PlanEntity {
    // Same pattern as the user mapping: the qualifier picks the DTO's values over the new
    // PlanEntity's own properties.
    return PlanEntity().apply {
        collaborators = this@toEntity.collaborators
        name = this@toEntity.name
        privateRepos = this@toEntity.privateRepos
        space = this@toEntity.space
    }
}
