// Stand-in for the Places SDK's autocomplete (its widget is not served here), written for this app.
package com.google.android.libraries.places.api.net

import android.content.Context

/** The app only holds it; the search itself runs in AutocompleteActivity. */
class PlacesClient(val context: Context)
