/*
 * Scope annotation that ties bindings to the lifetime of one MainActivityComponent instance.
 */
package com.x5.okoloapp.di.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class MainScope
