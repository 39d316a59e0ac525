/*
 * Settings repository type that declares no members.
 */
package com.bradefen.shared.domain.repositories

interface SettingsRepository
