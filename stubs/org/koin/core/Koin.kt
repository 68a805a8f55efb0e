// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.core

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

/** One registered definition: a factory builds on every request, a single once. */
class BeanDefinition(val isSingle: Boolean, val definition: ParameterList.() -> Any) {
    internal var instance: Any? = null

    @Synchronized
    fun get(parameters: ParameterList): Any =
        if (!isSingle) definition(parameters) else instance ?: definition(parameters).also { instance = it }
}

/** Definitions by the type they were declared for; a later definition replaces an earlier one. */
class InstanceRegistry {
    private val definitions = HashMap<KClass<*>, BeanDefinition>()

    @Synchronized
    fun declare(clazz: KClass<*>, bean: BeanDefinition) {
        definitions[clazz] = bean
    }

    /** Drops every single made so far: the next request builds it anew. */
    @Synchronized
    fun dropInstances() = definitions.values.forEach { synchronized(it) { it.instance = null } }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T {
        val bean = synchronized(this) { definitions[request.clazz] }
            ?: throw IllegalStateException("No definition found for ${request.clazz.qualifiedName}")
        return bean.get(request.parameters()) as T
    }
}

class KoinContext {
    val instanceRegistry = InstanceRegistry()
}

/** The container that startKoin and loadKoinModules fill. */
class Koin(val koinContext: KoinContext)
