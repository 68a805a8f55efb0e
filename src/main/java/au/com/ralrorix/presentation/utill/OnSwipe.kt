package au.com.ralrorix.presentation.utill

/**
 * Told by [SwipeToDeleteCallback] which row was swiped to the left.
 */
interface OnSwipe {
    fun left(position: Int)
}
