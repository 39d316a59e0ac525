/*
 * Stores a single access token in SQLite through a raw driver. The table is created when the DAO
 * is built, and each save overwrites the row with id 0. Reads come as a Flow that re-runs the
 * query whenever a save notifies the table's listeners.
 */
package com.bradefen.shared.data.cache.sqldelight.dao

import app.cash.sqldelight.Query
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.bradefen.shared.data.cache.sqldelight.AccessTokenEntity
import com.bradefen.shared.data.cache.sqldelight.DatabaseDriverFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first

class AccessTokenDao(databaseDriverFactory: DatabaseDriverFactory) {

    /**
     * Creating the table before any query means reads on a fresh database find no row instead of
     * failing.
     */
    private val driver = databaseDriverFactory.createDriver().apply {
        execute(null, "CREATE TABLE IF NOT EXISTS AccessTokenEntity(id INTEGER PRIMARY KEY, accessToken TEXT, scope TEXT, tokenType TEXT)", 0)
    }

    /**
     * mapToOneOrNull emits null while the table is empty and the stored token otherwise; the table
     * name here ties this query to notifyListeners below.
     */
    fun getAccessToken() = Query(
        0, arrayOf("AccessTokenEntity"), driver, "SELECT accessToken, scope, tokenType FROM AccessTokenEntity"
    ) { AccessTokenEntity(it.getString(0), it.getString(1), it.getString(2)) }
        .asFlow().mapToOneOrNull(Dispatchers.Default)

    // Only the token stored right now; an empty string while none is stored.
    suspend fun currentAccessToken() = getAccessToken().first()?.accessToken ?: ""

    fun saveAccessToken(accessTokenEntity: AccessTokenEntity) {
        // The fixed id 0 with INSERT OR REPLACE keeps at most one row, so mapToOneOrNull never
        // sees two.
        driver.execute(1, "INSERT OR REPLACE INTO AccessTokenEntity VALUES (0, ?, ?, ?)", 3) {
            bindString(0, accessTokenEntity.accessToken)
            bindString(1, accessTokenEntity.scope)
            bindString(2, accessTokenEntity.tokenType)
        }
        // Without this call, the Flow from getAccessToken would not emit again after a save.
        driver.notifyListeners("AccessTokenEntity")
    }
}
