// Stand-in for the Places SDK's autocomplete (its widget is not served here), written for this app.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY, FULLSCREEN }
