/*
 * Dagger module supplying application-wide singletons: the Context passed to its constructor, the
 * Room database built from that Context, and one Moshi instance.
 */
package com.x5.okoloapp.di.modules

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.x5.okoloapp.database.AppDatabase
import dagger.Module
import dagger.Provides
import java.util.Date
import javax.inject.Singleton

@Module
class AppModel(private val applicationContext: Context) {

    @Provides
    @Singleton
    fun applicationContext(): Context = applicationContext

    @Provides
    @Singleton
    fun provideDatabase(): AppDatabase = AppDatabase.createDatabase(applicationContext)

    /**
     * Registers an RFC 3339 adapter so that Date fields are read from and written as RFC 3339
     * timestamp strings.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()
    }
}
