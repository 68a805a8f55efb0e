/*
 * Builds an information dialog as a DialogFragment around one view inflated from dialog_info.
 * Constructing it with a context inflates that view and fills the title and message at once. The
 * caller then sets button texts and actions, and may register a cancel action or change
 * cancelable. When the dialog is shown, onCreateView returns that prebuilt view, and onViewCreated
 * hides whatever is still empty and applies cancelable, so all setup must come before showing. A
 * button click runs its action, then dismisses.
 */
package au.com.ralrorix.presentation.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import au.com.ralrorix.presentation.R

/**
 *  Adding Dialog Fragment
 *
 */

@SuppressLint("InflateParams")
class AlertDialogHelper(
        context: Context?,
        dialogTitle: CharSequence?,
        dialogMessage: CharSequence?,
) : DialogFragment() {

    /**
     * The framework re-creates a dialog that was showing through this constructor, after a
     * rotation or a process restore. Its texts and callbacks are not kept, so onCreate closes it.
     */
    constructor() : this(null, null, null)

    /**
     * Inflated with no parent, which is why the class suppresses the InflateParams lint check; the
     * constructor's context is used when given, otherwise the fragment's own.
     */
    private val dialogView: View by lazyFast {
        LayoutInflater.from(context ?: requireContext()).inflate(R.layout.dialog_info, null)
    }

    /**
     * Built on first use, on the dialog view's context.
     */
    private val builder: AlertDialog.Builder by lazyFast { AlertDialog.Builder(dialogView.context).setView(dialogView) }

    private val title: TextView by lazyFast { dialogView.findViewById<TextView>(R.id.dialogInfoTitleTextView) }
    private val message: TextView by lazyFast { dialogView.findViewById<TextView>(R.id.dialogInfoMessageTextView) }
    private val positiveButton: Button by lazyFast { dialogView.findViewById<Button>(R.id.dialogInfoPositiveButton) }
    private val negativeButton: Button by lazyFast { dialogView.findViewById<Button>(R.id.dialogInfoNegativeButton) }
    /**
     * Nullable, but onViewCreated reads it with !!, so it must hold true or false by the time the
     * view is created.
     */
    var cancelable: Boolean? = true
    private var cancelCallback: (() -> Unit)? = null

    /**
     * Reading title and message here inflates the view; with no context, inflation waits until the
     * fragment first asks for the view.
     */
    init {
        if (context != null) {
            title.text = dialogTitle
            message.text = dialogMessage
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }


    fun positiveButton(@StringRes textResource: Int, func: (() -> Unit)? = null) {
        // builder.context is the dialog view's context, so the string resource resolves there.
        positiveButton.text = builder.context.getString(textResource)
        setClickListenerToDialogButton(positiveButton, func)
    }

    fun positiveButton(text: CharSequence, func: (() -> Unit)? = null) {
        positiveButton.text = text
        setClickListenerToDialogButton(positiveButton, func)
    }

    fun negativeButton(@StringRes textResource: Int, func: (() -> Unit)? = null) {
        negativeButton.text = builder.context.getString(textResource)
        setClickListenerToDialogButton(negativeButton, func)
    }

    fun negativeButton(text: CharSequence, func: (() -> Unit)? = null) {
        // Blank text such as "" or " " hides the button and does not attach func.
        if (text.isBlank()) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.text = text
            setClickListenerToDialogButton(negativeButton, func)
        }
    }

    fun onCancel(func: () -> Unit) {
        cancelCallback = func
    }

    /**
     * The shown dialog is the fragment's own, so a back press or an outside tap arrives here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs after the framework's own cancel handling; with no registered action, nothing more
        // happens.
        cancelCallback?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: title "Delete?" with an empty message shows only the title line, and a button
        // whose text is still empty stays hidden.
        title.goneIfTextEmpty()
        message.goneIfTextEmpty()
        positiveButton.goneIfTextEmpty()
        negativeButton.goneIfTextEmpty()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable!!)
    }

    private fun TextView.goneIfTextEmpty() {
        visibility = if (!this.text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun setClickListenerToDialogButton(button: Button, func: (() -> Unit)?) {
        // The action runs while the dialog is still showing and the dismissal comes after it; with
        // func null the click only dismisses.
        button.setOnClickListener {
            func?.invoke()
            dialog?.dismiss()

        }
    }

}
