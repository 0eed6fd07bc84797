/*
 * Declares the Room database with the Host, Config and LogConfig tables and builds it in
 * createDatabase, which AppModel calls for its singleton binding, so callers reach the DAOs only
 * through that one instance.
 */
package com.x5.okoloapp.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.x5.okoloapp.models.Config
import com.x5.okoloapp.models.ConfigDao
import com.x5.okoloapp.models.Host
import com.x5.okoloapp.models.HostDao
import com.x5.okoloapp.models.LogConfig
import com.x5.okoloapp.models.LogConfigDao

@Database(
    entities = [
        Host::class,
        Config::class,
        LogConfig::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun hostDAO(): HostDao
    abstract fun configDAO(): ConfigDao
    abstract fun logConfigDAO(): LogConfigDao

    companion object {
        fun createDatabase(applicationContext: Context): AppDatabase {
            // On a schema version change without a migration, destructive fallback drops and
            // recreates every table, losing stored rows; main-thread queries are permitted, so DAO
            // calls need no background thread.
            return Room.databaseBuilder(applicationContext, AppDatabase::class.java, "app_database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

    }
}
