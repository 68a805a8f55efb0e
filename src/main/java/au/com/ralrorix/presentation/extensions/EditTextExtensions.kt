package au.com.ralrorix.presentation.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

fun EditText.getString(): String = text.toString()

/** The text without leading and trailing blanks. */
val EditText.stringTrim: String
    @JvmName("stringTrimOf") get() = text.toString().trim()

fun EditText.getStringTrim(): String = stringTrim

fun EditText.getSearchQuery(): String = stringTrim

/**
 * Shows [message] as the field's error when [validator] refuses its text, and clears it otherwise.
 */
fun EditText.validate(message: String, validator: (String) -> Boolean): Boolean {
    val valid = validator(getString())
    error = if (valid) null else message
    return valid
}

/**
 * As [validate], on [layout]; the check runs again on every edit, so the error follows the text.
 */
fun EditText.validateWithTextWatcher(
    layout: TextInputLayout,
    message: String,
    validator: (String) -> Boolean
): Boolean {
    fun check(): Boolean = validator(getString()).also { layout.error = if (it) null else message }
    if (getTag(layout.id) == null) {
        setTag(layout.id, true)
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                check()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }
    return check()
}

@JvmName("stringTrimOfField")
fun getStringTrim(editText: EditText) = editText.getStringTrim()
