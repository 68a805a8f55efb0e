// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.android.ext.koin

import android.app.Application
import org.koin.dsl.context.ModuleDefinition
import org.koin.standalone.StandAloneContext

/** The Application that startKoin was given. */
fun ModuleDefinition.androidApplication(): Application =
    StandAloneContext.application ?: throw IllegalStateException("startKoin was not called")
