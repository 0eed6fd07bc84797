/*
 * Provides the app's single Config, taking it from the cache, then the database, and otherwise
 * creating and persisting one with a random UUID as device id.
 */
package com.x5.okoloapp.repositories

import com.x5.okoloapp.database.AppDatabase
import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.models.Config
import com.x5.okoloapp.models.ConfigDao
import java.util.UUID
import javax.inject.Inject

/** Keeps the config in memory to avoid querying the database on every access. */
@MainScope
class ConfigRepository @Inject constructor(database: AppDatabase) {
    private val configDao = database.configDAO()
    private var _config: Config? = null

    suspend fun getConfig(): Config {
        // A cached value skips the DAO, and a null from the database falls through to
        // createConfig, so the result is never null.
        return _config ?: loadConfig() ?: createConfig()
    }

    private suspend fun loadConfig(): Config? {
        val config = configDao.config
        if (config != null) {
            _config = config
        }
        return config
    }

    private suspend fun createConfig(): Config {
        val uuid = UUID.randomUUID().toString()
        val newConfig = Config(primaryId = 1, deviceId = uuid)

        saveConfig(newConfig)

        return newConfig
    }

    private suspend fun saveConfig(config: Config) {
        _config = config
        configDao.config = config
    }
}
