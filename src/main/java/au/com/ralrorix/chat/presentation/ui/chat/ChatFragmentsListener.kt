/*
 * Four actions a host implements for its chat fragments: progress start and end, add, and back.
 */
package au.com.ralrorix.chat.presentation.ui.chat

interface ChatFragmentsListener {
    fun onStartProgress()
    fun onFinishProgress()
    fun onAddClick()
    fun onBackClick()
}
