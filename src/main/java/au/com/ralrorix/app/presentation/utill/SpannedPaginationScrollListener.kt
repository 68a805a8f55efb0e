package au.com.ralrorix.app.presentation.utill

import au.com.ralrorix.app.presentation.utill.grid.SpannedGridLayoutManager

/**
 * The list pager for a [SpannedGridLayoutManager] list, which keeps its own last visible position.
 */
abstract class SpannedPaginationScrollListener(layoutManager: SpannedGridLayoutManager) :
    PaginationScrollListener(layoutManager, { layoutManager.lastVisiblePosition })
