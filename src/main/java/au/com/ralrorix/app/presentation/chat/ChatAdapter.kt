/*
 * Binds a fixed count of ten chat rows, alternating two row layouts by position parity, and widens
 * the outer margins of the first and last rows. getItemViewType picks the layout for each
 * position, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts back to
 * that holder using the same parity test, so the two checks must stay in step. Each holder's bind
 * resets its vertical margins before widening them, because recycled views keep the layout params
 * of whatever row they last showed.
 */
package au.com.ralrorix.app.presentation.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.presentation.extensions.inflate

class ChatAdapter(val chatList: MutableList<String>, val onClickListener: ChatListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_ONE = 1
        const val VIEW_TYPE_TWO = 2
    }

    /**
     * Any view type other than VIEW_TYPE_ONE yields the purple layout, including VIEW_TYPE_TWO.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_ONE) {
            ViewHolder1(parent.inflate(R.layout.item_chat))
        } else {
            ViewHolder2(parent.inflate(R.layout.item_chat_purple))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This parity test mirrors getItemViewType; if the two disagree, the cast throws
        // ClassCastException.
        if (position % 2 == 1) {
            (holder as ViewHolder1).onBind(position)
        } else {
            (holder as ViewHolder2).onBind(position)
        }
    }

    override fun getItemCount() = 10

    // Odd positions use the first layout, even positions the second
    override fun getItemViewType(position: Int): Int {
        return if (position % 2 == 1) VIEW_TYPE_ONE
        else VIEW_TYPE_TWO
    }

    interface ChatListener {
        fun onItemClicked(chat: String)
    }

    inner class ViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {
            itemView.setOnClickListener {
            }

            // With 10 rows the last position, 9, is odd, so it reaches this holder, while position
            // 0 lands in ViewHolder2. A recycled holder first gets back the even margin that the
            // helpers below enlarge.
            resetMargins(itemView.rootView)
            if (position == itemCount - 1) {
                setBottomMargin(itemView.rootView)
            }
            if (position == 0) {
                setTopMargin(itemView.rootView)
            }
        }
    }

    /**
     * Sets the bottom margin to twice the left margin, so with a left margin of 8 the last row
     * gets a bottom margin of 16.
     */
    private fun setBottomMargin(view: View) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.leftMargin * 2)
        view.layoutParams = lp
    }

    /**
     * Makes top and bottom equal to the left margin, which undoes both helpers. It must run first,
     * since setTopMargin keeps whatever bottom is already set.
     */
    private fun resetMargins(view: View) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        lp.setMargins(lp.leftMargin, lp.leftMargin, lp.rightMargin, lp.leftMargin)
        view.layoutParams = lp
    }

    private fun setTopMargin(view: View) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        // The top becomes three times the left margin, so a left margin of 8 gives 24, while the
        // bottom stays as the reset left it.
        lp.setMargins(lp.leftMargin, lp.leftMargin * 3, lp.rightMargin, lp.bottomMargin)
        view.layoutParams = lp
    }

    inner class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(position: Int) {

            itemView.setOnClickListener {
            }

            resetMargins(itemView.rootView)
            if (position == itemCount - 1) {
                setBottomMargin(itemView.rootView)
            }
            if (position == 0) {
                setTopMargin(itemView.rootView)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so margins are recomputed for all of them.
     */
    fun addChats(list: List<String>) {
        chatList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        chatList.clear()
        notifyDataSetChanged()
    }
}
