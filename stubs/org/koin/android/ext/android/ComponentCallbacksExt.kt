// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.module.Module
import org.koin.standalone.StandAloneContext

/**
 * Starts the container for [application]: singles made for an earlier start are dropped.
 */
fun Application.startKoin(application: Application, modules: List<Module>): Koin {
    StandAloneContext.application = application
    StandAloneContext.koin.koinContext.instanceRegistry.dropInstances()
    return StandAloneContext.loadKoinModules(*modules.toTypedArray())
}

inline fun <reified T : Any> ComponentCallbacks.get(): T =
    StandAloneContext.koin.koinContext.instanceRegistry
        .resolve(InstanceRequest("", T::class, null, emptyParameterDefinition()))

inline fun <reified T : Any> ComponentCallbacks.inject(): Lazy<T> = lazy { get<T>() }
