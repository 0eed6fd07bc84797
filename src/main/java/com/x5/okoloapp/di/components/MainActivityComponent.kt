/*
 * Subcomponent under AppComponent that joins the network APIs with the ViewModel bindings; its
 * provideFactory returns the ViewModelFactory that builds the registered ViewModels.
 */
package com.x5.okoloapp.di.components

import androidx.lifecycle.ViewModelProvider
import com.x5.okoloapp.di.modules.NetworkModule
import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.di.viewmodel.VMModel
import dagger.Subcomponent

@MainScope
@Subcomponent(
    modules = [
        NetworkModule::class,
        VMModel::class
    ]
)
interface MainActivityComponent {
    fun provideFactory(): ViewModelProvider.Factory
}
