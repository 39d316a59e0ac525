package com.bradefen.shared.data.network.rest

import com.bradefen.shared.data.network.rest.models.AccessTokenDto
import com.bradefen.shared.data.network.rest.models.ReceivedEventDto
import com.bradefen.shared.data.network.rest.models.UserDto
import com.bradefen.shared.domain.utils.Configs

/**
 * The interface of the Api Client
 *
 * This interface declares the behaviour of the client responsible for services like calling APIs
 */
interface ApiClient {

    /**
     * Because code follows the defaulted parameters, callers pass it as a named argument to keep
     * the client credentials taken from Configs.
     */
    suspend fun fetchAccessToken(
        clientId: String = Configs.CLIENT_ID,
        clientSecret: String = Configs.CLIENT_SECRET,
        code: String
    ): AccessTokenDto

    suspend fun fetchUserProfile(accessToken: String): UserDto

    suspend fun fetchReceivedFeeds(userName: String, accessToken: String): List<ReceivedEventDto>
}
