/*
 * Reads and sets a View's visibility and inflates layouts into a ViewGroup. The plain-argument
 * forms at the end forward to the extensions for callers that pass the view.
 */
package au.com.ralrorix.presentation.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun View.isVisibile() = this.visibility == View.VISIBLE

fun View.isGone() = this.visibility == View.GONE

fun View.isInvisible() = this.visibility == View.INVISIBLE

fun View.makeVisible(){
    this.visibility = View.VISIBLE
}

fun View.makeGone(){
    this.visibility = View.GONE
}

fun View.makeInvisible(){
    this.visibility = View.INVISIBLE
}

/**
 * With the default false, the parent only supplies layout params and the inflated view is
 * returned. With true, the view is added to the parent and the parent is returned.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false) : View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

/** The forms screens call with the view as the argument. */
@JvmName("makeVisibleOf") fun makeVisible(view: View) = view.makeVisible()

/**
 * Renamed on the JVM because the makeGone extension compiles to the same static method signature.
 */
@JvmName("makeGoneOf") fun makeGone(view: View) = view.makeGone()
