package au.com.ralrorix.app.presentation.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DPushNotification
import au.com.ralrorix.app.presentation.utill.getDateOnly
import au.com.ralrorix.app.presentation.utill.getTimeOnly
import au.com.ralrorix.presentation.extensions.dpToPx
import au.com.ralrorix.presentation.extensions.makeGone
import au.com.ralrorix.presentation.extensions.makeVisible
import kotlinx.android.synthetic.main.item_notification.view.*

class NotificationsAdapter(
    var mContext: Context,
    var list: MutableList<DPushNotification>,
    val onClickListener: (DPushNotification) -> Unit
) : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(position: Int) {
            val notification = list[position]
            itemView.tv_notification_title.text = notification.title
            itemView.tv_notification_body.text = notification.message
            itemView.tv_notification_date.text = notification.createdAt?.getDateOnly()
            itemView.tv_notification_time.text = notification.createdAt?.getTimeOnly()
            if (notification.message.isNullOrEmpty()) {
                itemView.tv_notification_body.makeGone()
            } else {
                itemView.tv_notification_body.makeVisible()
            }
            if (notification.readAt.isNullOrEmpty().not()) {
                itemView.cv_notification_container.elevation = 0f
                itemView.cl_notification_container.setBackgroundResource(au.com.ralrorix.R.drawable.bg_grey_bg_grey_rounded_border)
                itemView.cv_notification_container.setCardBackgroundColor(ContextCompat.getColor(mContext, au.com.ralrorix.R.color.colorWhite))
                itemView.tv_notification_title.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorBottomNavigationNotSelected
                    )
                )
                itemView.tv_notification_body.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorBottomNavigationNotSelected
                    )
                )
                itemView.tv_notification_date.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorBottomNavigationNotSelected
                    )
                )
                itemView.tv_notification_time.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorBottomNavigationNotSelected
                    )
                )
            } else {
                itemView.cv_notification_container.elevation = 5.dpToPx().toFloat()
                itemView.cl_notification_container.setBackgroundResource(0)
                itemView.tv_notification_title.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorBlack
                    )
                )
                itemView.tv_notification_body.setTextColor(ContextCompat.getColor(mContext, au.com.ralrorix.R.color.colorBlack))
                itemView.tv_notification_date.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorGray3
                    )
                )
                itemView.tv_notification_time.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        au.com.ralrorix.R.color.colorGray3
                    )
                )
            }

            itemView.setOnClickListener {
                onClickListener(notification)
            }
        }
    }

    fun addNotifications(list: List<DPushNotification>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes a notification from the list and notifies that it has been removed
     */
    fun remove(position: Int) {
        this.list.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Adds a notification at a specific position, or refreshes the whole list
     */
    fun reset(position: Int?, notification: DPushNotification?) {
        if (position != null && notification != null) {
            this.list.add(position, notification)
            notifyItemInserted(position)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Updates the read state of the notification with the same id
     */
    fun update(notification: DPushNotification) {
        val notificationFound = list.find { it.id == notification.id }
        val position = list.indexOf(notificationFound)
        notificationFound?.let { it.readAt = notification.readAt }
        if (-1 != position) {
            notifyItemChanged(position)
        }
    }

    fun get(position: Int): DPushNotification? = if (position < list.size) {
        list[position]
    } else {
        null
    }
}
