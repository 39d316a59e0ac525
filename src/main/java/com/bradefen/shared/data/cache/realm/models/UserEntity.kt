/*
 * Realm-stored copy of a user profile that UserDao writes and reads. Every field is nullable so
 * absent values stay null, and the plan is stored with the user as an embedded PlanEntity.
 */
package com.bradefen.shared.data.cache.realm.models

import io.realm.kotlin.types.RealmObject

class UserEntity : RealmObject {
    var avatarUrl: String? = null
    var bio: String? = null
    var blog: String? = null
    var collaborators: Int? = null
    var company: String? = null
    var createdAt: String? = null
    var email: String? = null
    var followers: Int? = null
    var following: Int? = null
    var id: Int? = null
    var location: String? = null
    var login: String? = null
    var name: String? = null
    var planEntity: PlanEntity? = null
    var twitterUsername: String? = null
    var type: String? = null
    var updatedAt: String? = null
    var url: String? = null
}
