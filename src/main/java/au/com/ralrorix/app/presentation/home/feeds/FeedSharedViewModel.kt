/*
 * Relays search text and a filter flag to observers of two LiveData streams, each published from a
 * property setter.
 */
package au.com.ralrorix.app.presentation.home.feeds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds filter values that FeedFragment copies when updateFilter emits true, so set them before
 * setting filter.
 */
class FeedSharedViewModel : ViewModel() {

    private val mutableUpdateSearch = MutableLiveData<String?>()
    val updateSearch: LiveData<String?> = mutableUpdateSearch
    var country: String? = null
    var state: String? = null
    var city: String? = null
    var postType: ArrayList<Int>? = null
    var species: ArrayList<Int>? = null

    private val mutableUpdateFilter = MutableLiveData<Boolean>()
    val updateFilter: LiveData<Boolean> = mutableUpdateFilter

    var searchKey: String? = null
        set(q) {
            field = q
            // Every assignment publishes, even a repeat of the same value or null, so observers
            // run again each time.
            mutableUpdateSearch.value = q
        }

    var filter: Boolean = false
        set(data) {
            field = data
            // Setting false also emits, but FeedFragment acts only on true.
            mutableUpdateFilter.value = data
        }
}
