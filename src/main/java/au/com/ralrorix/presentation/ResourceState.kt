package au.com.ralrorix.presentation

/**
 * Description: Use this to show Success, Loading and Error page State
 *
 */
sealed class ResourceState {
    /**
     * Plain objects with no payload, so each state is a single shared instance and carries no data
     * or error details.
     */
    object LOADING : ResourceState()
    object SUCCESS : ResourceState()
    object ERROR : ResourceState()
}
