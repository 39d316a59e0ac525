/*
 * Reads the OAuth client id and secret from environment variables, or an empty string when unset.
 */
package com.bradefen.shared.domain.utils

object Configs {
    val CLIENT_ID = System.getenv("GITHUB_CLIENT_ID") ?: ""
    val CLIENT_SECRET = System.getenv("GITHUB_CLIENT_SECRET") ?: ""
}
