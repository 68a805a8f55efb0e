// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.standalone

import android.app.Application
import org.koin.core.Koin
import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.Module

/** The one process-wide container. */
object StandAloneContext {
    val koin = Koin(KoinContext())
    var application: Application? = null

    fun loadKoinModules(vararg modules: Module): Koin {
        modules.forEach { ModuleDefinition(koin.koinContext).apply(it.declarations) }
        return koin
    }
}
