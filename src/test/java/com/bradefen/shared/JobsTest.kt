package com.bradefen.shared

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.http.*
import com.apollographql.apollo3.network.http.HttpEngine
import com.bradefen.shared.data.cache.realm.models.*
import com.bradefen.shared.data.cache.sqldelight.DatabaseDriverFactory
import com.bradefen.shared.data.network.graphql.AuthorizationInterceptor
import com.bradefen.shared.data.network.rest.models.*
import com.bradefen.shared.di.*
import com.bradefen.shared.domain.repositories.*
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.*
import io.ktor.http.*
import io.ktor.http.content.OutgoingContent.ByteArrayContent
import io.realm.kotlin.*
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.*
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.koin.dsl.*
import kotlin.test.*

class JobsTest {
    // Each request as "path Authorization body".
    private val sent = mutableListOf<String>()
    private val plan = """{"collaborators":0,"name":"free","private_repos":5,"space":9}"""
    private var user = UserDto.serializer().descriptor.elementNames.joinToString(",", "{", "}") {
        "\"$it\":" + mapOf("login" to "\"octo\"", "plan" to plan)[it]
    }
    private val app = koinApplication {
        modules(commonModule, platformModule, module {
            single { DatabaseDriverFactory("jdbc:sqlite:") }
            single { Realm.open(RealmConfiguration.Builder(setOf(UserEntity::class, PlanEntity::class)).inMemory().directory("target").name("${hashCode()}").build()) }
            single {
                HttpClient(MockEngine { request ->
                    val body = (request.body as? ByteArrayContent)?.bytes()?.decodeToString()
                    sent += "${request.url.encodedPath} ${request.headers["Authorization"]} $body"
                    when (request.url.encodedPath) {
                        "/login/oauth/access_token" -> respond(body!!.substringAfter("code=").let {
                            if (it == "bad") """{"error":"bad_verification_code"}""" else """{"access_token":"t-$it","scope":"","token_type":"bearer"}"""
                        })
                        "/user" -> respond(user, if ("login" in user) HttpStatusCode.OK else HttpStatusCode.Unauthorized)
                        else -> respond("""[{"id":"1","type":"ForkEvent","actor":null,"created_at":null,"payload":{"forkee":{"id":7,"name":null,"full_name":"o/f"}}}]""")
                    }
                })
            }
            single {
                ApolloClient.Builder().serverUrl("https://api.github.com/graphql").httpEngine(object : HttpEngine {
                    override suspend fun execute(request: HttpRequest): HttpResponse {
                        sent += "${request.headers.valueOf("Authorization")} ${Buffer().also { request.body!!.writeTo(it) }.readUtf8()}"
                        return HttpResponse.Builder(200).body("""{"data":{"user":{"login":"octo","name":"Octo","bio":null,"avatarUrl":"a"}}}""".encodeUtf8()).build()
                    }

                    override fun dispose() {}
                }).addHttpInterceptor(AuthorizationInterceptor(Dispatchers.Default, get())).build()
            }
        })
    }
    private val auth by lazy { app.koin.get<AuthRepository>() }

    @BeforeTest
    fun realmLoads() = assumeTrue(System.getProperty("os.arch") in setOf("amd64", "x86_64"), "Realm runs on x86-64 only")

    @AfterTest
    fun close() = app.close()

    @Test
    fun signInStoresTheToken() = runBlocking {
        assertEquals("t-c1", auth.fetchAccessToken("c1")?.accessToken)
        assertEquals("/login/oauth/access_token null client_id=&client_secret=&code=c1", sent[0])
        assertEquals("t-c1", auth.getAccessToken().first()?.accessToken)
    }

    @Test
    fun profileIsFetchedWithTheTokenAndCached() = runBlocking {
        auth.fetchAccessToken("c1")
        val fetched = auth.fetchUserProfile()
        assertEquals("/user Bearer t-c1 null", sent[1])
        assertEquals(5, fetched?.planDto?.privateRepos)
        assertEquals(fetched, auth.getUser())
    }

    @Test
    fun graphqlProfileCarriesLoginAndToken() = runBlocking {
        auth.fetchAccessToken("c1")
        assertEquals("Octo", app.koin.get<ProfileRepository>().getLoggedInUserProfile("octo").first().data?.user?.name)
        assertContains(sent[1], """Bearer t-c1 {"operationName":"LoggedInUserProfile","variables":{"login":"octo"}""")
    }

    @Test
    fun receivedEventsOfTheCachedUser() = runBlocking {
        auth.fetchAccessToken("c1")
        auth.fetchUserProfile()
        val event = app.koin.get<FeedsRepository>().fetchReceivedEvents().first().single()
        assertEquals("/users/octo/received_events Bearer t-c1 null", sent[2])
        assertEquals("ForkEvent", event.type)
        assertEquals("o/f", Json.decodeFromJsonElement<ForkEventDto>(event.payload!!).forkee?.fullName)
    }

    @Test
    fun modulesResolveTheRepositories() {
        val koin = koinApplication { modules(commonModule, platformModule) }.koin
        listOf(koin.get<AuthRepository>(), koin.get<ProfileRepository>(), koin.get<FeedsRepository>(), koin.get<SettingsRepository>())
    }

    @Test
    fun unknownCodeStoresNothingAndTheTokenFlowFollowsChanges() = runBlocking {
        val seen = Channel<String?>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.Default) { auth.getAccessToken().collect { seen.send(it?.accessToken) } }
        assertNull(seen.receive())
        assertContains(assertFails { auth.fetchAccessToken("bad") }.message!!, "bad_verification_code")
        auth.fetchAccessToken("c1")
        assertEquals("t-c1", seen.receive())
        auth.fetchAccessToken("c2")
        assertEquals("t-c2", seen.receive())
        collector.cancel()
    }

    @Test
    fun rejectedTokenCachesNothing() = runBlocking {
        user = """{"message":"Bad credentials"}"""
        assertContains(assertFails { auth.fetchUserProfile() }.message!!, "Bad credentials")
        assertNull(auth.getUser())
    }
}
