/*
 * Distinct request codes 100 to 103 for splash, login, registration and main.
 */
package au.com.ralrorix.navigation.features

object RequestCodes {
    const val SPLASH = 100
    const val LOGIN = 101
    const val REGISTRATION = 102
    const val MAIN = 103
}
