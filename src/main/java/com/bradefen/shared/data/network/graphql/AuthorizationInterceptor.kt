/*
 * Adds a bearer Authorization header to each Apollo HTTP request. It reads the current stored
 * token on the given dispatcher before passing the request on down the chain.
 */
package com.bradefen.shared.data.network.graphql

import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpInterceptorChain
import com.bradefen.shared.data.cache.sqldelight.dao.AccessTokenDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AuthorizationInterceptor(
    private val dispatcher: CoroutineDispatcher,
    private val tokenDao: AccessTokenDao,
) : HttpInterceptor {

    override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
        val token = withContext(dispatcher) { tokenDao.currentAccessToken() }
        // With no stored token the header is "Bearer " followed by nothing, and the request is
        // still sent.
        return chain.proceed(request.newBuilder().addHeader("Authorization", "Bearer $token").build())
    }
}
