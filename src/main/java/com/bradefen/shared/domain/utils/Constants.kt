/*
 * Holds the GitHub GraphQL API endpoint as a shared compile-time constant.
 */
package com.bradefen.shared.domain.utils

object Constants {
    const val BASE_URL = "https://api.github.com/graphql"
}
