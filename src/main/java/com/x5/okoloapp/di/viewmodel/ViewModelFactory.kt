/*
 * Creates ViewModels by looking up the requested class in the provider map that Dagger builds.
 */
package com.x5.okoloapp.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val models: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup uses the exact class, so a subclass that is not registered throws; the
        // provider builds the instance.
        val viewModel = models[modelClass]
            ?: throw IllegalArgumentException("$modelClass not found")

        return viewModel.get() as T
    }
}
