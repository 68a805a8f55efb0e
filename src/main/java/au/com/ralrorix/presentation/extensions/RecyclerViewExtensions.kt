package au.com.ralrorix.presentation.extensions

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setEmptyView(mEmptyView: TextView, mSize: Int) {
    // A size of zero or below shows the empty view and hides the list.
    if (mSize > 0) {
        mEmptyView.makeGone()
        this.makeVisible()
    } else {
        mEmptyView.makeVisible()
        this.makeGone()
    }
}

/** The form screens call with the list as the first argument. */
@JvmName("setEmptyViewOf") fun setEmptyView(recyclerView: RecyclerView, mEmptyView: TextView, mSize: Int) = recyclerView.setEmptyView(mEmptyView, mSize)
