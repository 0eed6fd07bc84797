/*
 * Property delegates that get ViewModels through the Dagger factory on first access. The activity
 * and fragment variants scope the ViewModel to the owner itself, while injectActivityViewModel
 * scopes it to the hosting activity, so fragments of that activity share one instance.
 */
@file:JvmName("ViewModelFactoryKt")

package com.x5.okoloapp.di.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.x5.okoloapp.MyApplication
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> AppCompatActivity.injectViewModel(
    viewModelClass: KClass<VM> = VM::class
): Lazy<VM> {
    // lazy(this) uses the owner as its lock, and the body runs only on first access, so the owner
    // must be ready to supply its ViewModelStore by then.
    return lazy(this) {
        ViewModelProvider(
            this,
            MyApplication.appComponent.mainActivityComponent().provideFactory()
        ).get(viewModelClass.java)
    }
}

inline fun <reified VM : ViewModel> Fragment.injectViewModel(
    viewModelClass: KClass<VM> = VM::class
): Lazy<VM> {

    return lazy(this) {
        ViewModelProvider(
            this,
            MyApplication.appComponent.mainActivityComponent().provideFactory()
        ).get(viewModelClass.java)
    }
}

inline fun <reified VM : ViewModel> Fragment.injectActivityViewModel(
    viewModelClass: KClass<VM> = VM::class
): Lazy<VM> {
    return lazy(this) {
        // activity is null while the fragment is not attached, and in that case first access
        // throws instead of returning a ViewModel.
        activity
            ?.let {
                ViewModelProvider(
                    it,
                    MyApplication.appComponent.mainActivityComponent().provideFactory()
                ).get(viewModelClass.java)
            }
            ?: throw IllegalArgumentException("Activity must be attached")
    }
}
