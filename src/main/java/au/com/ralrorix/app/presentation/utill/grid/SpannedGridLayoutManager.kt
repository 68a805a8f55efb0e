package au.com.ralrorix.app.presentation.utill.grid

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid of square cells, [spans] columns wide, in which an item may take several columns and rows
 * (its [SpanSize]). Each item goes to the first free place, scanning row by row; only the items that
 * cross the visible area are laid out.
 */
class SpannedGridLayoutManager(
    private val orientation: Orientation,
    private val spans: Int
) : RecyclerView.LayoutManager() {

    enum class Orientation { VERTICAL }

    /**
     * Gives the [SpanSize] of the item at a position.
     */
    fun interface SpanSizeLookup {
        fun getSpanSize(position: Int): SpanSize
    }

    var spanSizeLookup: SpanSizeLookup? = null

    /**
     * Kept for callers that promise the order of items does not change between layouts.
     */
    var itemOrderIsStable = false

    /**
     * Position of the last item laid out on screen, or -1.
     */
    var lastVisiblePosition = -1
        private set

    private var scroll = 0
    private val cells = ArrayList<Rect>()

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun canScrollVertically() = orientation == Orientation.VERTICAL

    private val cellSize get() = (width - paddingLeft - paddingRight) / spans

    /** Places every item on the grid (in cell units): first free place, row by row. */
    private fun computeCells(count: Int) {
        cells.clear()
        val taken = ArrayList<BooleanArray>()
        fun free(row: Int, col: Int) = row >= taken.size || !taken[row][col]
        for (position in 0 until count) {
            val size = spanSizeLookup?.getSpanSize(position) ?: SpanSize(1, 1)
            val w = size.width.coerceIn(1, spans)
            var row = 0
            var col = 0
            search@ while (true) {
                for (c in 0..spans - w) {
                    if ((row until row + size.height).all { r -> (c until c + w).all { free(r, it) } }) {
                        col = c; break@search
                    }
                }
                row++
            }
            while (taken.size < row + size.height) taken.add(BooleanArray(spans))
            for (r in row until row + size.height) for (c in col until col + w) taken[r][c] = true
            cells.add(Rect(col, row, col + w, row + size.height))
        }
    }

    private fun contentHeight() = (cells.maxOfOrNull { it.bottom } ?: 0) * cellSize

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        computeCells(state.itemCount)
        scroll = scroll.coerceIn(0, maxOf(0, contentHeight() - height))
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        lastVisiblePosition = -1
        val cell = cellSize
        if (cell <= 0) return
        cells.forEachIndexed { position, r ->
            val top = r.top * cell - scroll + paddingTop
            val bottom = r.bottom * cell - scroll + paddingTop
            if (bottom <= 0 || top >= height) return@forEachIndexed
            val view = recycler.getViewForPosition(position)
            addView(view)
            val w = r.width() * cell
            val h = r.height() * cell
            view.layoutParams.width = w
            view.layoutParams.height = h
            measureChildWithMargins(view, width - w, height - h)
            val left = r.left * cell + paddingLeft
            layoutDecorated(view, left, top, left + w, top + h)
            lastVisiblePosition = position
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val moved = (scroll + dy).coerceIn(0, maxOf(0, contentHeight() - height)) - scroll
        scroll += moved
        fill(recycler)
        return moved
    }
}
