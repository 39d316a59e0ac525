package com.bradefen.shared.domain.utils

object Configs {
    val CLIENT_ID: String = System.getenv("GITHUB_CLIENT_ID") ?: ""
    val CLIENT_SECRET: String = System.getenv("GITHUB_CLIENT_SECRET") ?: ""
}
