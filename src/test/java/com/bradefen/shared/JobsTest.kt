/*
 * Runs the app's Koin graph against fakes: in-memory SQLite and Realm, a Ktor MockEngine for REST,
 * and a stub Apollo interceptor. Every outgoing request is recorded in sent, so tests check both
 * the answers and the exact requests in order. Each test gets its own application and closes it
 * afterward.
 */
package com.bradefen.shared

import com.apollographql.apollo3.*
import com.apollographql.apollo3.api.http.*
import com.apollographql.apollo3.network.http.*
import com.bradefen.shared.data.cache.realm.models.*
import com.bradefen.shared.data.cache.sqldelight.*
import com.bradefen.shared.data.network.graphql.*
import com.bradefen.shared.data.network.rest.models.*
import com.bradefen.shared.di.*
import com.bradefen.shared.domain.repositories.*
import io.ktor.client.*
import io.ktor.client.engine.mock.*
import io.ktor.http.*
import io.ktor.http.content.*
import io.realm.kotlin.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.descriptors.elementNames
import okio.Buffer
import org.junit.Assume.assumeTrue
import org.koin.dsl.*
import kotlin.test.*

class JobsTest {
    // "path Authorization body" per request; an empty token is refused.
    private val sent = mutableListOf<String>()
    // Builds a user JSON that has every UserDto key, since none may be missing. Keys other than
    // login and plan map to null, which the concatenation writes as null, e.g.
    // {"avatar_url":null,...,"login":"octo",...}.
    private val user = UserDto.serializer().descriptor.elementNames.joinToString(",", "{", "}") {
        "\"$it\":" + mapOf("login" to "\"octo\"", "plan" to """{"collaborators":0,"name":"free","private_repos":5,"space":9}""")[it]
    }
    // Definitions in the last module take the place of those commonModule and platformModule give
    // for the same types, so the repositories get the fakes.
    private val app = koinApplication {
        modules(commonModule, platformModule, module {
            // An empty path after jdbc:sqlite: gives an in-memory database, so no file is shared
            // between runs.
            single { DatabaseDriverFactory("jdbc:sqlite:") }
            // Same schema as the app's Realm, but in memory under target, so no data outlives the
            // application.
            single { Realm.open(RealmConfiguration.Builder(setOf(UserEntity::class, PlanEntity::class)).inMemory().directory("target").name("${hashCode()}").build()) }
            single {
                HttpClient(MockEngine {
                    // Form posts arrive as ByteArrayContent, so only the token exchange yields a
                    // body and a code; GETs give null.
                    val body = (it.body as? OutgoingContent.ByteArrayContent)?.bytes()?.decodeToString()
                    // Example: the body client_id=&client_secret=&code=c1 gives code c1.
                    val code = body?.substringAfter("code=")
                    // Records lines such as "/user Bearer t-c1 null"; the form post has no
                    // Authorization header, so its line shows null.
                    sent += "${it.url.encodedPath} ${it.headers["Authorization"]} $body"
                    // The code cases come first, since only the form post has a code; an empty
                    // bearer token is then refused before path routing.
                    when {
                        code == "bad" -> respond("""{"error":"bad_verification_code"}""")
                        code != null -> respond("""{"access_token":"t-$code","scope":"","token_type":"bearer"}""")
                        it.headers["Authorization"] == "Bearer " -> respond("""{"message":"Bad credentials"}""", HttpStatusCode.Unauthorized)
                        it.url.encodedPath == "/user" -> respond(user)
                        else -> respond("""[{"id":"1","type":"ForkEvent","actor":null,"payload":null,"created_at":null}]""")
                    }
                })
            }
            // The real AuthorizationInterceptor runs first. A final interceptor then records the
            // request and answers without any network, so serverUrl is never contacted.
            single {
                ApolloClient.Builder().serverUrl("/").addHttpInterceptor(AuthorizationInterceptor(Dispatchers.Default, get())).addHttpInterceptor(object : HttpInterceptor {
                    override suspend fun intercept(request: HttpRequest, chain: HttpInterceptorChain): HttpResponse {
                        // Records the Authorization value followed by the JSON request body.
                        sent += "${request.headers.valueOf("Authorization")} ${Buffer().also { request.body!!.writeTo(it) }.readUtf8()}"
                        return HttpResponse.Builder(200).body(Buffer().writeUtf8("""{"data":{"user":{"login":"octo","name":"Octo","avatarUrl":"a"}}}""")).build()
                    }
                }).build()
            }
        })
    }
    // Lazy, so AuthRepository, and the Realm with it, are created only inside a test, after
    // realmLoads has had the chance to skip it.
    private val auth by lazy { app.koin.get<AuthRepository>() }

    // Skips every test unless the JVM reports an amd64 or x86_64 architecture.
    @BeforeTest
    fun realmLoads() = assumeTrue(System.getProperty("os.arch") in setOf("amd64", "x86_64"))

    @AfterTest
    fun close() = app.close()

    @Test
    fun signInStoresTheTokenAndUnknownCodesNothing() = runBlocking {
        // Bounds the waits on receive, which would hang if an emission never came.
        withTimeout(9000) {
            // produceIn collects the token Flow into a channel, so each receive takes the next
            // emission: null for the empty table, then one per save.
            val seen = auth.getAccessToken().produceIn(CoroutineScope(Dispatchers.Default))
            assertNull(seen.receive())
            // The refused code's error object lacks the token keys, so decoding fails and the
            // message holds the raw body.
            assertContains(assertFails { auth.fetchAccessToken("bad") }.message!!, "bad_verification_code")
            assertEquals("t-c1", auth.fetchAccessToken("c1")?.accessToken)
            // sent[0] is the refused exchange. The client id and secret are empty because the
            // environment variables are unset.
            assertEquals("/login/oauth/access_token null client_id=&client_secret=&code=c1", sent[1])
            assertEquals("t-c1", seen.receive()?.accessToken)
            auth.fetchAccessToken("c2")
            assertEquals("t-c2", seen.receive()?.accessToken)
        }
    }

    @Test
    fun profileIsFetchedWithTheTokenAndCached() = runBlocking {
        // Before any token the request carries "Bearer ", and the mock answers 401 with a message
        // object that cannot decode as a user.
        assertContains(assertFails { auth.fetchUserProfile() }.message!!, "Bad credentials")
        assertNull(auth.getUser())
        auth.fetchAccessToken("c1")
        val fetched = auth.fetchUserProfile()
        // sent[0] is the refused profile call and sent[1] the token exchange.
        assertEquals("/user Bearer t-c1 null", sent[2])
        // The mock plan's private_repos of 5 must survive the DTO and domain mapping.
        assertEquals(5, fetched?.planDto?.privateRepos)
        assertEquals(fetched, auth.getUser())
    }

    @Test
    fun graphqlProfileCarriesLoginAndToken() = runBlocking {
        auth.fetchAccessToken("c1")
        // first() takes the single response from the returned Flow.
        assertEquals("Octo", app.koin.get<ProfileRepository>().getLoggedInUserProfile("octo").first().data?.user?.name)
        // sent[0] is the token exchange and sent[1] the GraphQL request, with the token that
        // AuthorizationInterceptor added.
        assertContains(sent[1], """Bearer t-c1 {"operationName":"LoggedInUserProfile","variables":{"login":"octo"}""")
    }

    @Test
    fun receivedEventsOfTheCachedUser() = runBlocking {
        auth.fetchAccessToken("c1")
        auth.fetchUserProfile()
        // single() also fails unless exactly one event came back.
        assertEquals("ForkEvent", app.koin.get<FeedsRepository>().fetchReceivedEvents().first().single().type)
        // The path uses the cached user's login octo, and the header uses the stored token.
        assertEquals("/users/octo/received_events Bearer t-c1 null", sent[2])
    }

    @Test
    fun modulesResolveTheRepositories() {
        // Each get throws if a binding or one of its dependencies cannot be resolved.
        app.koin.run { listOf(get<AuthRepository>(), get<ProfileRepository>(), get<FeedsRepository>(), get<SettingsRepository>()) }
    }
}
