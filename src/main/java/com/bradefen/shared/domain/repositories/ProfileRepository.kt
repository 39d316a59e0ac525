/*
 * Declares a contract for fetching a user's profile as a flow of Apollo GraphQL responses.
 */
package com.bradefen.shared.domain.repositories

import com.apollographql.apollo3.api.ApolloResponse
import com.bradefen.gistagram.LoggedInUserProfileQuery
import kotlinx.coroutines.flow.Flow

interface ProfileRepository {

    /**
     * Callers collect the flow; each ApolloResponse may carry data, errors, or both.
     */
    suspend fun getLoggedInUserProfile(login: String): Flow<ApolloResponse<LoggedInUserProfileQuery.Data>>

}
