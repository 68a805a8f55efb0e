package au.com.ralrorix.app.presentation.utill.grid

/**
 * How many columns ([width]) and rows ([height]) one item of a [SpannedGridLayoutManager] takes.
 */
data class SpanSize(val width: Int, val height: Int)
