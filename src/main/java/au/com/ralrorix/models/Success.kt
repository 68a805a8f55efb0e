/*
 * Holds a message, nullable success flag and untyped payload together.
 */
package au.com.ralrorix.models

data class Success(
    var message: String?,
    var result: Boolean?,
    var payload: Any?
)
