/*
 * Keeps one cached user in Realm on the given dispatcher. Saving deletes every stored UserEntity
 * before copying the new one in, and reading returns the first stored one or null.
 */
package com.bradefen.shared.data.cache.realm.dao

import com.bradefen.shared.data.cache.realm.models.UserEntity
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UserDao(
    private val realm: Realm,
    private val dispatcher: CoroutineDispatcher,
) {

    suspend fun saveUser(userEntity: UserEntity) {
        withContext(dispatcher) {
            realm.write {
                delete(UserEntity::class)
                copyToRealm(userEntity)
            }
        }
    }

    suspend fun getUser() = withContext(dispatcher) {
        realm.query<UserEntity>().first().find()
    }
}
