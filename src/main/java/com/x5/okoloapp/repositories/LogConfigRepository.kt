/*
 * Reads and writes the stored LogConfig through a field cache in front of the DAO, with suspend
 * functions on both paths.
 */
package com.x5.okoloapp.repositories

import com.x5.okoloapp.database.AppDatabase
import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.models.LogConfig
import com.x5.okoloapp.models.LogConfigDao
import javax.inject.Inject

/** Keeps the log config in memory to avoid querying the database on every access. */
@MainScope
class LogConfigRepository @Inject constructor(database: AppDatabase) {
    private val logConfigDao = database.logConfigDAO()
    private var _logConfig: LogConfig? = null

    suspend fun getLogConfig(): LogConfig? {
        // An absent row returns null and leaves the cache empty, so the next call queries the DAO
        // again.
        return _logConfig ?: loadLogConfig()
    }

    suspend fun updateLogConfig(logConfig: LogConfig) {
        saveLogConfig(logConfig)
    }

    private suspend fun loadLogConfig(): LogConfig? {
        _logConfig = logConfigDao.logConfig
        return _logConfig
    }

    private suspend fun saveLogConfig(logConfig: LogConfig) {
        // The cache is set before the DAO write, so a failing write still leaves the new value in
        // memory.
        _logConfig = logConfig
        logConfigDao.logConfig = logConfig
    }
}
