// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.dsl.module

import org.koin.dsl.context.ModuleDefinition

/** A set of definitions, declared into a context when the module is loaded. */
class Module(val declarations: ModuleDefinition.() -> Unit)

fun module(declarations: ModuleDefinition.() -> Unit) = Module(declarations)
