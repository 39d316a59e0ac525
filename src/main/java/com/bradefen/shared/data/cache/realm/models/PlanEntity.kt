/*
 * Realm embedded object for a plan; it exists only inside its owning UserEntity.
 */
package com.bradefen.shared.data.cache.realm.models

import io.realm.kotlin.types.EmbeddedRealmObject

class PlanEntity : EmbeddedRealmObject {
    var collaborators: Int? = null
    var name: String? = null
    var privateRepos: Int? = null
    var space: Int? = null
}
