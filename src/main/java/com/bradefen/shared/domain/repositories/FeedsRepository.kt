/*
 * Declares a repository contract whose suspending call returns a flow emitting lists of
 * received-event DTOs.
 */
package com.bradefen.shared.domain.repositories

import com.bradefen.shared.data.network.rest.models.ReceivedEventDto
import kotlinx.coroutines.flow.Flow

interface FeedsRepository {
    suspend fun fetchReceivedEvents(): Flow<List<ReceivedEventDto>>
}
