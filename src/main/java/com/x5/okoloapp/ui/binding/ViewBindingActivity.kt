package com.x5.okoloapp.ui.binding

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding

/**
 * The binding is made on first access, so the property may be declared before setContentView runs.
 */
fun <A : Activity, T : ViewBinding> A.viewBindingActivity(viewBinder: (A) -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { viewBinder(this) }

/**
 * Binds the view with the given id, the root of the activity's layout.
 */
fun <A : Activity, T : ViewBinding> A.viewBindingActivity(
    vbFactory: (View) -> T,
    @IdRes viewBindingRootId: Int
): Lazy<T> = viewBindingActivity { activity -> vbFactory(activity.findViewById(viewBindingRootId)) }
