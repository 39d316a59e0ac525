/*
 * Declares sign-in operations: trading a code for a token, a Flow of the token, fetching the
 * profile and reading the cached user.
 */
package com.bradefen.shared.domain.repositories

import com.bradefen.shared.domain.models.AccessToken
import com.bradefen.shared.domain.models.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    suspend fun fetchAccessToken(code: String): AccessToken?

    suspend fun getAccessToken(): Flow<AccessToken?>

    suspend fun fetchUserProfile(): User?

    suspend fun getUser(): User?
}
