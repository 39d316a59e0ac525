package com.bradefen.shared.data.network.rest

import com.bradefen.shared.data.network.rest.models.AccessTokenDto
import com.bradefen.shared.data.network.rest.models.ReceivedEventDto
import com.bradefen.shared.data.network.rest.models.UserDto
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.parameters
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class ApiClientImpl(private val httpClient: HttpClient) : ApiClient {

    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun fetchAccessToken(clientId: String, clientSecret: String, code: String): AccessTokenDto =
        httpClient.submitForm(
            "https://github.com/login/oauth/access_token",
            parameters {
                append("client_id", clientId)
                append("client_secret", clientSecret)
                append("code", code)
            }
        ) { accept(ContentType.Application.Json) }.decode()

    override suspend fun fetchUserProfile(accessToken: String): UserDto =
        httpClient.get("https://api.github.com/user") { bearerAuth(accessToken) }.decode()

    override suspend fun fetchReceivedFeeds(userName: String, accessToken: String): List<ReceivedEventDto> =
        httpClient.get("https://api.github.com/users/$userName/received_events") { bearerAuth(accessToken) }.decode()

    // A body of another shape, such as GitHub's error body, fails with that body as the message.
    private suspend inline fun <reified T> HttpResponse.decode(): T {
        val body = bodyAsText()
        return try {
            json.decodeFromString(body)
        } catch (e: SerializationException) {
            throw IllegalStateException(body, e)
        }
    }
}
