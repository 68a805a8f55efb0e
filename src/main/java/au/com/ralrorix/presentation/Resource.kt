/*
 * Immutable holder pairing a load state with optional data and a message. The out modifier lets a
 * Resource<Sub> be used where a Resource<Super> is expected.
 */
package au.com.ralrorix.presentation

data class Resource<out T>(
    val state: ResourceState,
    val data: T? = null,
    val message: String? = null
)
