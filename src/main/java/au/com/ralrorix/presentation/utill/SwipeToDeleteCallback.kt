package au.com.ralrorix.presentation.utill

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * An ItemTouchHelper callback for swipe-to-delete: rows are not dragged, and a swipe to the left is
 * reported to [onSwipe] with the row's adapter position.
 */
class SwipeToDeleteCallback(
    private val context: Context,
    private val onSwipe: OnSwipe
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (direction == ItemTouchHelper.LEFT) onSwipe.left(viewHolder.adapterPosition)
    }
}
