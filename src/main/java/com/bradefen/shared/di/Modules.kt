/*
 * Koin modules that wire the shared layer's singletons, resolved lazily by type on first `get()`.
 * commonModule builds the network clients, the Realm store, DAOs and repositories. platformModule
 * supplies the `DatabaseDriverFactory` and `Settings` that `AccessTokenDao` and
 * `PreferenceManager` need. Both modules must be loaded together, or those lookups fail.
 */
package com.bradefen.shared.di

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.http.LoggingInterceptor
import com.bradefen.shared.data.cache.multiplatform_settings.PreferenceManager
import com.bradefen.shared.data.cache.realm.dao.UserDao
import com.bradefen.shared.data.cache.realm.models.PlanEntity
import com.bradefen.shared.data.cache.realm.models.UserEntity
import com.bradefen.shared.data.cache.sqldelight.DatabaseDriverFactory
import com.bradefen.shared.data.cache.sqldelight.dao.AccessTokenDao
import com.bradefen.shared.data.data_source.AuthRepositoryImpl
import com.bradefen.shared.data.data_source.FeedsRepositoryImpl
import com.bradefen.shared.data.data_source.ProfileRepositoryImpl
import com.bradefen.shared.data.data_source.SettingsRepositoryImpl
import com.bradefen.shared.data.network.graphql.AuthorizationInterceptor
import com.bradefen.shared.data.network.rest.ApiClient
import com.bradefen.shared.data.network.rest.ApiClientImpl
import com.bradefen.shared.domain.repositories.AuthRepository
import com.bradefen.shared.domain.repositories.FeedsRepository
import com.bradefen.shared.domain.repositories.ProfileRepository
import com.bradefen.shared.domain.repositories.SettingsRepository
import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import io.ktor.client.HttpClient
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.qualifier.named
import org.koin.dsl.module

val commonModule = module {
    // The qualifier only keys the lookup; whoever asks for "IODispatcher" receives
    // `Dispatchers.Default`.
    single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.Default }

    //GraphQL service
    single {
        // HTTP interceptors run in the order added, so `LoggingInterceptor` wraps the
        // `AuthorizationInterceptor`; `tokenDao` resolves to the `AccessTokenDao` single below.
        ApolloClient.Builder()
            .serverUrl("https://api.github.com/graphql")
            .addHttpInterceptor(LoggingInterceptor())
            .addHttpInterceptor(
                AuthorizationInterceptor(
                    dispatcher = get(named("IODispatcher")),
                    tokenDao = get()
                )
            )
            .build()
    }

    // REST API service
    single { HttpClient() }
    // The cast registers the binding under `ApiClient`, so constructor parameters typed as the
    // interface resolve; without it only `ApiClientImpl` would match.
    single { ApiClientImpl(get()) as ApiClient }

    single {
        // Only classes in this schema can be stored in the opened Realm.
        val config = RealmConfiguration.Builder(
            schema = setOf(UserEntity::class, PlanEntity::class)
        ).build()
        // Opened once and shared by every DAO that asks for `Realm`.
        Realm.open(config)
    }

    single {
        UserDao(
            realm = get(),
            dispatcher = get(named("IODispatcher"))
        )
    }

    // Each repository is cast to its domain interface for the same binding reason as `ApiClient`.
    single { AuthRepositoryImpl(apiClient = get(), tokenDao = get(), userDao = get()) as AuthRepository }
    single { ProfileRepositoryImpl(apolloClient = get()) as ProfileRepository }
    single { FeedsRepositoryImpl(apiClient = get(), tokenDao = get(), userDao = get()) as FeedsRepository }
    single { SettingsRepositoryImpl(preferenceManager = get()) as SettingsRepository }

    // `Settings` comes from platformModule.
    single { PreferenceManager(multiplatformSettings = get()) }

    // `DatabaseDriverFactory` comes from platformModule.
    single { AccessTokenDao(databaseDriverFactory = get()) }
}

val platformModule = module {
    single { DatabaseDriverFactory() }
    // The cast binds it as `Settings`; "shared" names the preferences store.
    single { PreferencesSettings.Factory().create("shared") as Settings }
}
