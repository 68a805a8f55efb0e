/*
 * A one-method interface whose implementers supply the action for onPositiveClicked.
 */
package au.com.ralrorix.presentation.extensions

interface Callback {
    fun onPositiveClicked()
}
