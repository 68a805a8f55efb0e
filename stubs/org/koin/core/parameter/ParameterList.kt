// Stand-in for Koin 1.0 (not served at that version): the members this app calls, written for it.
package org.koin.core.parameter

/** The values handed to a definition when it is resolved. */
class ParameterList(vararg val values: Any?)

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
