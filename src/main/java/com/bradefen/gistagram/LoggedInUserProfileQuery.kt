/*
 * Describes one GraphQL query for the Apollo client that asks for a user's login, name, bio and
 * avatar URL by login. The client sends the document with the login variable, then turns the JSON
 * response back into Data through DataAdapter.
 */
package com.bradefen.gistagram

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import okio.ByteString.Companion.encodeUtf8

data class LoggedInUserProfileQuery(val login: String) : Query<LoggedInUserProfileQuery.Data> {

    /**
     * The id is the hex SHA-256 digest of the UTF-8 document text, so any edit to the query string
     * gives a new id.
     */
    override fun id() = document().encodeUtf8().sha256().hex()
    override fun document() = "query LoggedInUserProfile(\$login: String!) { user(login: \$login) { login name bio avatarUrl } }"
    override fun name() = "LoggedInUserProfile"

    /**
     * Writes only the login variable, whose name must match $login in the document.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("login").value(login)
    }

    override fun adapter(): Adapter<Data> = DataAdapter
    override fun rootField() = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    data class Data(val user: User?) : Query.Data

    data class User(val login: String, val name: String?, val bio: String?, val avatarUrl: Any)

    private object DataAdapter : Adapter<Data> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
            // AnyAdapter reads the whole response into plain maps. A null or absent user gives
            // Data(null). A missing or null avatarUrl throws through !!, and a login that is not a
            // string fails the cast.
            val user = (AnyAdapter.fromJson(reader, customScalarAdapters) as Map<*, *>)["user"] as Map<*, *>?
            return Data(user?.let { User(it["login"] as String, it["name"] as String?, it["bio"] as String?, it["avatarUrl"]!!) })
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
            // Writes the same map shape that fromJson reads, with a null user written as null.
            val user = value.user?.run { mapOf("login" to login, "name" to name, "bio" to bio, "avatarUrl" to avatarUrl) }
            AnyAdapter.toJson(writer, customScalarAdapters, mapOf("user" to user))
        }
    }
}
