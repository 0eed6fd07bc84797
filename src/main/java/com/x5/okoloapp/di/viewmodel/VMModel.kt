/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory and adds each ViewModel to a map keyed
 * by its class, which Dagger injects into ViewModelFactory.
 */
package com.x5.okoloapp.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.x5.okoloapp.features.chooseHost.ChooseHostViewModel
import com.x5.okoloapp.features.webView.WebViewViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface VMModel {

    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * A new ViewModel needs its own IntoMap entry like this one; without it, the factory throws
     * for that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ChooseHostViewModel::class)
    fun chooseHostViewModel(viewModel: ChooseHostViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebViewViewModel::class)
    fun webViewViewModel(viewModel: WebViewViewModel): ViewModel
}
