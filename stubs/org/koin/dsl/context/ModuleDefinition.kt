// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.dsl.context

import org.koin.core.BeanDefinition
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition

/** Receiver of a module's body: declares definitions into [koinContext] and resolves from it. */
class ModuleDefinition(val koinContext: KoinContext) {

    inline fun <reified T : Any> single(noinline definition: ParameterList.() -> T) =
        koinContext.instanceRegistry.declare(T::class, BeanDefinition(true, definition))

    inline fun <reified T : Any> factory(noinline definition: ParameterList.() -> T) =
        koinContext.instanceRegistry.declare(T::class, BeanDefinition(false, definition))

    inline fun <reified T : Any> get(): T =
        koinContext.instanceRegistry.resolve(InstanceRequest("", T::class, null, emptyParameterDefinition()))
}
