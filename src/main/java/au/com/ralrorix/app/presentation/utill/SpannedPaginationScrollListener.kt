package au.com.ralrorix.app.presentation.utill

import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.presentation.utill.grid.SpannedGridLayoutManager

/**
 * Calls loadMoreItems when a [SpannedGridLayoutManager] list is shown down to its last item, unless a
 * page is loading or the last page has come.
 */
abstract class SpannedPaginationScrollListener(private val layoutManager: SpannedGridLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisible = layoutManager.lastVisiblePosition
        if (!isLoading() && !isLastPage() && lastVisible >= 0 && lastVisible >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
