/*
 * Opens a JDBC SQLite driver on the given URL, by default the file shared.db.
 */
package com.bradefen.shared.data.cache.sqldelight

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver

class DatabaseDriverFactory(private val url: String = "jdbc:sqlite:shared.db") {
    fun createDriver(): SqlDriver = JdbcSqliteDriver(url)
}
