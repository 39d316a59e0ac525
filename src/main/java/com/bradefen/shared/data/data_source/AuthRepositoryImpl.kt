/*
 * Links the REST client with two local caches, one for the access token and one for the user. The
 * fetch methods call the network, turn the response into a cache entity, save it and then return a
 * domain model. The get methods read only from the caches and never touch the network.
 * fetchUserProfile sends whatever token is stored at that moment, so it expects fetchAccessToken
 * to have saved one earlier.
 */
package com.bradefen.shared.data.data_source

import com.bradefen.shared.data.cache.realm.dao.UserDao
import com.bradefen.shared.data.cache.realm.models.UserEntity
import com.bradefen.shared.data.cache.sqldelight.AccessTokenEntity
import com.bradefen.shared.data.cache.sqldelight.dao.AccessTokenDao
import com.bradefen.shared.data.mappers.toDomain
import com.bradefen.shared.data.mappers.toEntity
import com.bradefen.shared.data.network.rest.ApiClient
import com.bradefen.shared.domain.models.AccessToken
import com.bradefen.shared.domain.models.User
import com.bradefen.shared.domain.repositories.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AuthRepositoryImpl(
    private val apiClient: ApiClient,
    private val tokenDao: AccessTokenDao,
    private val userDao: UserDao,
) : AuthRepository {

    override suspend fun fetchAccessToken(code: String): AccessToken? {
        // A null API response stops the chain, so nothing is saved. Otherwise the entity is saved
        // inside apply before the function returns.
        val responseEntity = apiClient.fetchAccessToken(code = code)?.toEntity()?.apply {
            saveAccessToken(this)
        }

        // Built from the saved entity rather than the DTO, so it holds exactly the three fields
        // the entity stores.
        return responseEntity?.toDomain()
    }

    override suspend fun getAccessToken(): Flow<AccessToken?> {
        // Each value the DAO's flow emits is mapped as it arrives, and a null from an empty table
        // passes through as null.
        return tokenDao.getAccessToken().map { it?.toDomain() }
    }

    suspend fun saveAccessToken(accessTokenEntity: AccessTokenEntity) {
        tokenDao.saveAccessToken(
            accessTokenEntity = accessTokenEntity
        )
    }

    override suspend fun fetchUserProfile(): User? {
        // With no token stored, an empty string is sent.
        val response = apiClient.fetchUserProfile(
            tokenDao.currentAccessToken()
        )

        // The user is cached only when the response is non-null.
        response?.toEntity()?.apply {
            saveUser(userEntity = this)
        }

        println("Fetched user: $response")

        // Mapped directly from the DTO, not from the entity that was just saved.
        return response?.toDomain()
    }

    suspend fun saveUser(userEntity: UserEntity) {
        userDao.saveUser(userEntity)
    }

    override suspend fun getUser(): User? {
        // Reads only the cache and returns null when no user has been saved.
        return userDao.getUser()?.toDomain()
    }

}
