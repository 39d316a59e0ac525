/*
 * Returns the Apollo response to LoggedInUserProfileQuery for a login as a Flow; the client's
 * interceptors add the token.
 */
package com.bradefen.shared.data.data_source

import com.apollographql.apollo3.ApolloClient
import com.bradefen.gistagram.LoggedInUserProfileQuery
import com.bradefen.shared.domain.repositories.ProfileRepository

class ProfileRepositoryImpl(private val apolloClient: ApolloClient) : ProfileRepository {

    override suspend fun getLoggedInUserProfile(login: String) = apolloClient.query(LoggedInUserProfileQuery(login)).toFlow()
}
