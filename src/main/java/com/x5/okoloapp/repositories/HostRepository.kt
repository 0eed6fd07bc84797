/*
 * Reads and writes the stored Host through a field cache in front of the DAO.
 */
package com.x5.okoloapp.repositories

import com.x5.okoloapp.database.AppDatabase
import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.models.Host
import com.x5.okoloapp.models.HostDao
import javax.inject.Inject

/** Keeps the host in memory to avoid querying the database on every access. */
@MainScope
class HostRepository @Inject constructor(database: AppDatabase) {
    private val hostDao = database.hostDAO()
    private var _host: Host? = null

    fun getHost(): Host? {
        // A null from the database is not cached, so each call keeps querying until updateHost
        // stores a value.
        return _host ?: loadHost()
    }

    fun updateHost(host: Host) {
        saveHost(host)
    }

    private fun loadHost(): Host? {
        _host = hostDao.host
        return _host
    }

    private fun saveHost(host: Host) {
        _host = host
        hostDao.host = host
    }
}
