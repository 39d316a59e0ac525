/*
 * Gives a one-item Flow of received events for the cached user, fetched over REST with the stored
 * token each time it is collected. With no cached user or no token, an empty string is sent in its
 * place.
 */
package com.bradefen.shared.data.data_source

import com.bradefen.shared.data.cache.realm.dao.UserDao
import com.bradefen.shared.data.cache.sqldelight.dao.AccessTokenDao
import com.bradefen.shared.data.network.rest.ApiClient
import com.bradefen.shared.domain.repositories.FeedsRepository
import kotlinx.coroutines.flow.flow

class FeedsRepositoryImpl(
    private val apiClient: ApiClient,
    private val tokenDao: AccessTokenDao,
    private val userDao: UserDao,
) : FeedsRepository {

    override suspend fun fetchReceivedEvents() = flow {
        emit(apiClient.fetchReceivedFeeds(userDao.getUser()?.login ?: "", tokenDao.currentAccessToken()))
    }
}
