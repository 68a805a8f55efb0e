/*
 * Shows the post type and species filter lists and a place search, then returns the chosen filters
 * to the caller as a result. Earlier selections arrive as intent extras and are read first, so the
 * filter lists loaded through HomeViewModel can be shown with those ids already checked. The two
 * adapters report each change in selection through callbacks, and this activity copies the ids
 * into its own lists. A place picked in the autocomplete screen is turned into country, city and
 * state by reverse geocoding. Apply and the menu's clear action both send every value back under
 * the same extra keys.
 */
package au.com.ralrorix.app.presentation.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.ralrorix.app.R
import au.com.ralrorix.app.domain.model.DFilterList
import au.com.ralrorix.app.domain.model.DFilters
import au.com.ralrorix.app.presentation.utill.addressesOrNull
import au.com.ralrorix.core.base.BaseActivity
import au.com.ralrorix.presentation.AUTOCOMPLETE_REQUEST_CODE
import au.com.ralrorix.presentation.Resource
import au.com.ralrorix.presentation.ResourceState
import au.com.ralrorix.presentation.ResultCodes
import au.com.ralrorix.presentation.extensions.hideKeyboard
import au.com.ralrorix.presentation.extensions.isNetworkStatusAvailable
import au.com.ralrorix.presentation.extensions.setActionBar
import au.com.ralrorix.presentation.extensions.showAlert
import au.com.ralrorix.presentation.extensions.showToast
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import java.util.Locale
import kotlinx.android.synthetic.main.activity_filter.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterActivity : BaseActivity(), FilterSpeciesAdapter.SpeciesCallback,
    FilterPostTypeAdapter.PostTypeCallback, View.OnClickListener {

    // Variables
    private val viewModel by viewModel<HomeViewModel>()
    private lateinit var mSpeciesAdapter: FilterSpeciesAdapter
    private lateinit var mPostTypeAdapter: FilterPostTypeAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private var postTypes: ArrayList<Int> = arrayListOf()
    private var species: ArrayList<Int> = arrayListOf()
    private var place: Place? = null
    private var city: String? = null
    private var country: String? = null
    private var state: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        setToolbar()
        init()
    }

    // Set toolbar and it's title
    private fun setToolbar() {
        supportActionBar?.setActionBar(this, "Filter", true, true)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // Must run before the filter lists arrive, because the adapter setup reads postTypes and
        // species to decide which rows start checked.
        getDataFromIntent()
        getFilters()
        // LiveData passes its latest value to an observer once it is active, so observing after
        // the request has started still gets the result.
        viewModel.filterLiveData.observe(this, Observer { observerGetFilters(it) })
        et_filter_country.setOnClickListener(this)
        // Returning true on ACTION_UP consumes the touch, so the field opens the search rather
        // than taking typed input.
        et_filter_country.setOnTouchListener { v, event ->
            return@setOnTouchListener when (event.action) {
                MotionEvent.ACTION_UP -> {
                    onSearchClicked(v)
                    true
                }
                else -> false
            }
        }

        btn_apply_filter.setOnClickListener(this)
    }

    @SuppressLint("MissingPermission")
    private fun getFilters() {
        // Without a network the request is never made, so both adapters stay uninitialized until
        // the screen is opened again.
        if (isNetworkStatusAvailable(this))
            viewModel.getFilters()
        else
            showAlert(
                this, "Alert",
                "Seems your network connection is not available.Let's try it again later."
            )
    }

    // Observer to obtain result from API
    private fun observerGetFilters(it: Resource<DFilterList?>) {
        when (it.state) {

            ResourceState.LOADING -> showProgress()

            ResourceState.SUCCESS -> {
                hideProgress()
                // Both lists come from the same response, and each one gets its own adapter and
                // RecyclerView.
                setPostTypeAdapter(it.data?.typesList!!.toMutableList())
                setSpeciesAdapter(it.data?.specieList!!.toMutableList())
            }

            ResourceState.ERROR -> {
                hideProgress()
                showAlert(this, "Error", it.message.toString())
            }
        }
    }

    private fun setPostTypeAdapter(postTypeFilterList: MutableList<DFilters>) {
        /* mark the previously selected post types as checked
         so they show pre selected*/
        postTypeFilterList.forEach {
            // Each row is checked against every saved id. For example, with saved ids [2, 5] and
            // rows with ids 1, 2 and 3, only row 2 gets hasChecked set.
            postTypes.forEach { id ->
                if (id == it.id?.toInt()) {
                    it.hasChecked = true
                }
            }
        }
        mPostTypeAdapter = FilterPostTypeAdapter(postTypeFilterList, this)
        // Each RecyclerView needs its own layout manager, so a new one is made here; the field
        // keeps only the one made last.
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_post_type.adapter = mPostTypeAdapter
        rv_post_type.layoutManager = mLayoutManager
    }

    private fun setSpeciesAdapter(specieFilterList: MutableList<DFilters>) {
        /* mark the previously selected species as checked
         so they show pre selected*/
        specieFilterList.forEach {
            species.forEach { id ->
                if (id == it.id?.toInt()) {
                    it.hasChecked = true
                }
            }
        }
        mSpeciesAdapter = FilterSpeciesAdapter(specieFilterList, this)
        mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_species.adapter = mSpeciesAdapter
        rv_species.layoutManager = mLayoutManager
    }

    private fun getAddress(latitude: Double, longitude: Double) {
        val geoCoder = Geocoder(this, Locale.getDefault())
        // At most one result is requested, and only the first is used. A place with no address, or
        // a geocoder that fails for lack of network, leaves country, city and state null.
        val address = geoCoder.addressesOrNull(latitude, longitude, 1)

        // getOrNull(0) gives null on an empty result list as well as on a null one.
        country = address?.getOrNull(0)?.countryName
        city = address?.getOrNull(0)?.locality
        state = address?.getOrNull(0)?.adminArea
        // The field shows only the country, while city and state are kept for the result.
        et_filter_country.setText(country)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.et_filter_country -> onSearchClicked(view)

            R.id.btn_apply_filter -> applyFilter()
        }
    }

    private fun applyFilter() {
        val intent = Intent()
        // These keys match the ones read in getDataFromIntent, so the caller can pass this result
        // back in when it opens the screen again.
        intent.putIntegerArrayListExtra("post_type", postTypes)
        intent.putIntegerArrayListExtra("species", species)
        intent.putExtra("country", country)
        intent.putExtra("city", city)
        intent.putExtra("state", state)
        // The caller gets this custom result code rather than RESULT_OK.
        setResult(ResultCodes.FILTER_POST_RESULT_CODE, intent)
        // Closes the screen so the caller receives the result set above.
        onBackPressed()
    }

    private fun getDataFromIntent() {
        // get previous selected data - post types & species along with country
        if (intent.hasExtra("post_type")) postTypes =
            intent.getIntegerArrayListExtra("post_type") ?: arrayListOf()

        if (intent.hasExtra("species"))
            species = intent.getIntegerArrayListExtra("species") ?: arrayListOf()

        if (intent.hasExtra("country"))
            country = intent.getStringExtra("country")

        if (intent.hasExtra("city"))
            city = intent.getStringExtra("city")

        if (intent.hasExtra("state"))
            state = intent.getStringExtra("state")

        et_filter_country.setText(country)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored here and passed only to the super call
        // below.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    hideKeyboard(this)
                    // Only the place's coordinates are used. The location fields come from
                    // geocoding, not from the place's own address.
                    place = Autocomplete.getPlaceFromIntent(data!!)
                    getAddress(place?.latLng?.latitude!!, place?.latLng?.longitude!!)
                }

                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    status.statusMessage?.let { showToast(it, this) }
                }
                // A cancelled search keeps the location values that were already set.
                Activity.RESULT_CANCELED -> {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_clear_filter -> {
                // Clearing the field does not reset the location values by itself; they are set to
                // null further down.
                et_filter_country.setText("")
                et_filter_country.text = null
                postTypes.clear()
                species.clear()
                // Both adapters are lateinit and set only once the filter lists have loaded.
                if (::mPostTypeAdapter.isInitialized) mPostTypeAdapter.clearSelection()
                if (::mSpeciesAdapter.isInitialized) mSpeciesAdapter.clearSelection()
                country = null
                city = null
                state = null
                // Clearing sends the empty selection back at once and closes the screen, the same
                // way Apply does.
                applyFilter()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // interface callback for update selection of species filter
    override fun onSpeciesUpdated(mSpecies: ArrayList<Int>) {
        // The ids are copied rather than the adapter's list being kept, so this list changes only
        // when a callback arrives.
        species.clear()
        species.addAll(mSpecies)
    }

    // interface callback for update selection of post type filter
    override fun onPostTypeUpdated(mPostTypes: ArrayList<Int>) {
        // The adapter sends its full current selection each time, not a single change, so
        // replacing the whole list keeps the two in step.
        postTypes.clear()
        postTypes.addAll(mPostTypes)
    }
}
