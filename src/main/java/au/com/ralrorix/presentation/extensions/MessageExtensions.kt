/*
 * Extension helpers for showing toasts and dialogs from an Activity, Fragment or Context, plus
 * top-level wrappers that give Java callers the same calls. Each showAlert and showConfirm variant
 * builds an AlertDialogHelper from title and message and attaches button handlers. It then shows
 * the helper through a fragment transaction tagged "dialog", using the activity's
 * supportFragmentManager or the fragment's childFragmentManager. showDialog instead builds a
 * platform AlertDialog directly, and the AlertDialog.Builder extensions further down supply its
 * buttons and text inside the builder block.
 */
package au.com.ralrorix.presentation.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Uses Toast.LENGTH_SHORT; toastLong further down is the LENGTH_LONG counterpart, with the Context
 * as receiver instead of the text.
 */
fun String.showToast(context: Context) = Toast.makeText(context, this, Toast.LENGTH_SHORT).show()

fun Activity.showAlert(title: String, message: String) {

    val dialogBuilder: AlertDialogHelper

    dialogBuilder = AlertDialogHelper(this, title, message)

    dialogBuilder.positiveButton("OK") { }

    // The receiver must be an AppCompatActivity, or this cast throws ClassCastException before
    // anything is shown.
    val supportFragmentManager = (this as AppCompatActivity).supportFragmentManager

    dialogBuilder.show(supportFragmentManager.beginTransaction(), "dialog")
}


fun Fragment.showAlert(title: String, message: String) {

    val dialogBuilder: AlertDialogHelper

    // context!! requires the fragment to be attached; calling this before attach or after detach
    // throws NullPointerException.
    dialogBuilder = AlertDialogHelper(context!!, title, message)

    dialogBuilder.positiveButton("OK") { }

    // Shown through childFragmentManager, so the dialog transaction belongs to this fragment
    // rather than to its host activity.
    dialogBuilder.show(childFragmentManager.beginTransaction(), "dialog")
}

fun Activity.showAlert(title: String, message: String, callback: Callback) {

    val dialogBuilder: AlertDialogHelper

    dialogBuilder = AlertDialogHelper(this, title, message)

    // onPositiveClicked is the only callback reported; this dialog has no negative button.
    dialogBuilder.positiveButton("OK") {
        callback.onPositiveClicked()
    }

    val supportFragmentManager = (this as AppCompatActivity).supportFragmentManager

    dialogBuilder.show(supportFragmentManager.beginTransaction(), "dialog")
}


fun Fragment.showAlert(title: String, message: String, callback: Callback) {

    val dialogBuilder: AlertDialogHelper

    dialogBuilder = AlertDialogHelper(context!!, title, message)

    dialogBuilder.positiveButton("OK") {
        callback.onPositiveClicked()
    }

    dialogBuilder.show(childFragmentManager.beginTransaction(), "dialog")
}

fun Activity.showConfirm(title: String, message: String, btnPos: String, btnNeg: String, callback: Callback) {

    val dialogBuilder: AlertDialogHelper

    dialogBuilder = AlertDialogHelper(this, title, message)

    dialogBuilder.positiveButton(btnPos) {
        callback.onPositiveClicked()
        // dismiss runs after the callback returns, so the callback executes while the dialog is
        // still on screen.
        dialogBuilder.dismiss()
    }

    // The negative button has an empty handler, so cancelling calls nothing on callback.
    dialogBuilder.negativeButton(btnNeg) {
    }

    val supportFragmentManager = (this as AppCompatActivity).supportFragmentManager

    dialogBuilder.show(supportFragmentManager.beginTransaction(), "dialog")
}

fun Fragment.showConfirm(title: String, message: String, btnPos: String, btnNeg: String, callback: Callback) {

    val dialogBuilder: AlertDialogHelper

    dialogBuilder = AlertDialogHelper(context!!, title, message)

    dialogBuilder.positiveButton(btnPos) {
        callback.onPositiveClicked()
    }
    dialogBuilder.negativeButton(btnNeg) {}

    dialogBuilder.show(childFragmentManager.beginTransaction(), "dialog")
}

fun Context.showDialog(
    cancelable: Boolean = false,
    cancelableTouchOutside: Boolean = false,
    builderFunction: (AlertDialog.Builder.() -> Any)
) {
    val builder = AlertDialog.Builder(this)
    // builderFunction runs on the builder before create(), so any title, message or buttons it
    // sets become part of the created dialog; its return value is ignored.
    builderFunction.invoke(builder)
    builder.run {
        create().apply {
            // With the defaults (false, false), neither the back key nor a touch outside closes
            // the dialog, so it stays until a button or code closes it.
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelableTouchOutside)
            show()
        }
    }
}

/*****************************************************************************
 * AlertDialog
 *****************************************************************************/

/**
 * Button actions
 **/
fun AlertDialog.Builder.positiveButton(text: String = "OK", handleClick: (Int) -> Unit = { }) {
    // which is the DialogInterface button id, for example BUTTON_POSITIVE (-1); the dialog
    // argument is dropped.
    setPositiveButton(text) { _, which -> handleClick(which) }
}

fun AlertDialog.Builder.negativeButton(text: String = "CANCEL", handleClick: (Int) -> Unit = { }) {
    setNegativeButton(text) { _, which -> handleClick(which) }

}

fun AlertDialog.Builder.neutralButton(text: String, handleClick: (Int) -> Unit = { }) {
    setNeutralButton(text) { _, which -> handleClick(which) }
}

/**
 * Message and title
 **/
fun AlertDialog.Builder.message(text: String) {
    // The one-argument form always sets the fixed title "Alert".
    setTitle("Alert")
    setMessage(text)
}

fun AlertDialog.Builder.message(message: String, title: String) {
    setMessage(message)
    setTitle(title)
}

/**
 * The JVM name is needed here because String.showToast(context) also compiles to a static
 * showToast(String, Context) in the same file class, and the two would clash.
 */
@JvmName("showToastIn")
fun showToast(message: String, context: Context) = message.showToast(context)

fun Context.toastLong(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

@JvmName("showAlertIn")
fun showAlert(activity: Activity, title: String, message: String) = activity.showAlert(title, message)

@JvmName("showConfirmIn")
fun showConfirm(activity: Activity, title: String, message: String, btnPos: String, btnNeg: String, callback: Callback) =
    activity.showConfirm(title, message, btnPos, btnNeg, callback)

/**
 * Shares the JVM name showAlertIn with the other wrappers; Java tells them apart by their
 * parameter types.
 */
@JvmName("showAlertIn")
fun showAlert(activity: Activity, title: String, message: String, callback: Callback) =
    activity.showAlert(title, message, callback)

@JvmName("showAlertIn")
fun showAlert(fragment: Fragment, title: String, message: String) = fragment.showAlert(title, message)

@JvmName("showConfirmIn")
fun showConfirm(fragment: Fragment, title: String, message: String, btnPos: String, btnNeg: String, callback: Callback) =
    fragment.showConfirm(title, message, btnPos, btnNeg, callback)
