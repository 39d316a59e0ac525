/*
 * Runs the sign-in steps once against the live services, using the code given as the first
 * argument.
 */
package com.bradefen.shared

import com.bradefen.shared.di.*
import com.bradefen.shared.domain.repositories.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import kotlin.system.exitProcess

// The app's part: signs in with a code, then prints what each repository gives.
fun main(args: Array<String>) {
    val koin = startKoin { modules(commonModule, platformModule) }.koin
    val auth = koin.get<AuthRepository>()
    // Any failure, including a missing argument, no cached user or no login, is printed instead of
    // thrown.
    runCatching {
        runBlocking {
            println("Token: ${auth.fetchAccessToken(args[0])}")
            println("Stored token: ${auth.getAccessToken().first()}")
            println("User: ${auth.fetchUserProfile()}")
            val user = auth.getUser()!!
            println("Cached user: $user")
            println("GraphQL profile: ${koin.get<ProfileRepository>().getLoggedInUserProfile(user.login!!).first().data}")
            koin.get<FeedsRepository>().fetchReceivedEvents().first().forEach { println("Event: $it") }
        }
    }.onFailure { println("Failed: ${it.message}") }
    // Exits with status 0 whether or not a step failed.
    exitProcess(0)
}
