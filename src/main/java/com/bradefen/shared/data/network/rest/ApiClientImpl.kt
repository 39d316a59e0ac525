/*
 * Makes the REST calls over Ktor: the OAuth code exchange as a form post, plus authenticated GETs
 * for the signed-in user and for a user's received events. One shared helper decodes each JSON
 * body from text.
 */
package com.bradefen.shared.data.network.rest

import com.bradefen.shared.data.network.rest.models.AccessTokenDto
import com.bradefen.shared.data.network.rest.models.ReceivedEventDto
import com.bradefen.shared.data.network.rest.models.UserDto
import io.ktor.client.HttpClient
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.parameters
import kotlinx.serialization.json.Json

class ApiClientImpl(private val httpClient: HttpClient) : ApiClient {

    /**
     * Unknown keys are skipped, so the DTOs name only the fields they map.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun fetchAccessToken(clientId: String, clientSecret: String, code: String): AccessTokenDto =
        httpClient.submitForm(
            "https://github.com/login/oauth/access_token",
            parameters {
                append("client_id", clientId)
                append("client_secret", clientSecret)
                append("code", code)
            }
        ) { header("Accept", "application/json") }.decode()

    override suspend fun fetchUserProfile(accessToken: String): UserDto =
        httpClient.get("https://api.github.com/user") { bearerAuth(accessToken) }.decode()

    override suspend fun fetchReceivedFeeds(userName: String, accessToken: String): List<ReceivedEventDto> =
        httpClient.get("https://api.github.com/users/$userName/received_events") { bearerAuth(accessToken) }.decode()

    /**
     * The body is read as text first. When decoding fails, for example on {"message":"Bad
     * credentials"} where a list was expected, the thrown IllegalStateException carries the raw
     * body as its message and the decoding error as its cause. The HTTP status is not checked.
     */
    private suspend inline fun <reified T> HttpResponse.decode(): T = bodyAsText().let { body ->
        runCatching { json.decodeFromString<T>(body) }.getOrElse { throw IllegalStateException(body, it) }
    }
}
