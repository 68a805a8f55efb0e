// Stand-in for firebase-database (not served): the members the chat code calls.
package com.google.firebase.database

class DatabaseError private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun fromException(e: Throwable) = DatabaseError(e.toString())
    }
}
