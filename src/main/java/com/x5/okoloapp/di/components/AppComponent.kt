/*
 * Application-wide Dagger component built from AppModel, exposing the Context.
 */
package com.x5.okoloapp.di.components

import android.content.Context
import com.x5.okoloapp.di.modules.AppModel
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModel::class])
interface AppComponent {

    /**
     * Each call builds a new subcomponent, so MainScope objects are not shared between calls.
     */
    fun mainActivityComponent(): MainActivityComponent

    fun provideContext(): Context
}
