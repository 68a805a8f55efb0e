// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import kotlin.reflect.KClass

/** Asks the registry for an instance of [clazz]; [name] and [scope] are not used by this app. */
class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Any?,
    val parameters: ParameterDefinition
)
