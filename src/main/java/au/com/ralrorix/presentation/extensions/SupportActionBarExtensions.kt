/*
 * Replaces an ActionBar's title with a custom TextView in black 18sp Poppins on a white toolbar
 * background. The title can be centred, and the bar can show a back arrow and elevation. The two
 * forms below forward into the five-parameter extension, so all styling stays in one place.
 */
package au.com.ralrorix.presentation.extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.core.content.res.ResourcesCompat

import au.com.ralrorix.presentation.R

fun ActionBar.setActionBar(context: Context, title:String, isHomeUpEnables: Boolean = false, isCenterTitle:Boolean = false, isElevation: Boolean = true){
    // The TextView is built from the application context, while the font is resolved from the
    // given context.
    val actionBarText = TextView(context.applicationContext)
    // Full width lets CENTER_HORIZONTAL centre the text across the whole bar rather than within
    // its own wrapped width.
    actionBarText.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    actionBarText.text = title
    actionBarText.setTextColor(Color.BLACK)
    actionBarText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    actionBarText.typeface  = ResourcesCompat.getFont(context, R.font.poppins_regular)
    if(isCenterTitle)
        actionBarText.gravity = Gravity.CENTER_HORIZONTAL

    // Assigning displayOptions replaces every flag, which hides the built-in title. The home-up
    // calls below turn their own flags back on.
    displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
    setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_white_toolbar))
    customView = actionBarText
    // Elevation goes from dp to px through system density, so 5 dp at density 3 is 15 px.
    elevation = (if (isElevation) 5 else 0).dpToPx()
    // When false, the displayOptions assignment above has already hidden any arrow from an earlier
    // call.
    if(isHomeUpEnables) {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
        setHomeAsUpIndicator(R.drawable.ic_nb_signup_back)
    }

}

/** Every four-argument call, positional or named, resolves here: the arrow is the home-up button, and a visible title is centred. */
fun ActionBar.setActionBar(context: Context, title: String, isArrowVisible: Boolean, isTitleVisible: Boolean) =
    setActionBar(context, title, isHomeUpEnables = isArrowVisible, isCenterTitle = isTitleVisible, isElevation = true)

/** The form the friends screen calls, naming the bar first; the title is centred as on other screens. */
@JvmName("setActionBarOf") fun setActionBar(actionBar: ActionBar, context: Context, title: String, displayHomeButtonEnabled: Boolean, isReplace: Boolean, isProfile: Boolean) =
    actionBar.setActionBar(context, title, displayHomeButtonEnabled, true)
