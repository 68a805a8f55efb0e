package au.com.ralrorix.presentation.utill

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls loadMoreItems when the list is shown down to its last row, unless a page is loading or the
 * last page has come. [lastVisiblePosition] reads the layout manager's last shown row, or -1.
 */
abstract class PaginationScrollListener protected constructor(
    private val layoutManager: RecyclerView.LayoutManager,
    private val lastVisiblePosition: () -> Int
) : RecyclerView.OnScrollListener() {

    constructor(layoutManager: LinearLayoutManager) : this(layoutManager, layoutManager::findLastVisibleItemPosition)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisible = lastVisiblePosition()
        if (!isLoading() && !isLastPage() && lastVisible >= 0 && lastVisible >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
