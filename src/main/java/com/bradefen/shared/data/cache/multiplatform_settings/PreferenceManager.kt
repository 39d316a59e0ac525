/*
 * Wraps a multiplatform Settings store, passed in through the constructor.
 */
package com.bradefen.shared.data.cache.multiplatform_settings

import com.russhwolf.settings.Settings

class PreferenceManager(private val multiplatformSettings: Settings)
