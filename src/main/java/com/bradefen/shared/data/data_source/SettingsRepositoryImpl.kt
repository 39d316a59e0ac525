/*
 * Implements SettingsRepository over a PreferenceManager; neither declares any operations.
 */
package com.bradefen.shared.data.data_source

import com.bradefen.shared.data.cache.multiplatform_settings.PreferenceManager
import com.bradefen.shared.domain.repositories.SettingsRepository

class SettingsRepositoryImpl(private val preferenceManager: PreferenceManager) : SettingsRepository
