package com.bradefen.shared.data.data_source

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.bradefen.gistagram.LoggedInUserProfileQuery
import com.bradefen.shared.domain.repositories.ProfileRepository
import kotlinx.coroutines.flow.Flow

class ProfileRepositoryImpl(private val apolloClient: ApolloClient) : ProfileRepository {

    override suspend fun getLoggedInUserProfile(login: String): Flow<ApolloResponse<LoggedInUserProfileQuery.Data>> =
        apolloClient.query(LoggedInUserProfileQuery(login)).toFlow()
}
