/*
 * Lists the units held by an activity-wide view model, filters them by name as the user types, and
 * connects to the unit the user taps through this fragment's own view model. onCreateView wires
 * the buttons, search box and recycler. It copies the shared result into `units` once and then
 * observes the login state to show progress, navigate on success or show an error. The inner
 * adapter reads the fragment's `units` and `shownUnits`; its filter builds a subset of `units` and
 * publishes it into `shownUnits`. A shared `buttonsLocked` flag stops repeated taps from starting
 * a second navigation or connect until an error clears it.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.databinding.FragmentUnitListBinding
import com.jalberix.wiatag.databinding.ItemUnitBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel
import com.jalberix.wiatag.presentation.views.SearchView
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class UnitListFragment: Hilt_UnitListFragment() {
    private val unitListViewModel: UnitListViewModel by viewModels()
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    lateinit var binding: FragmentUnitListBinding

    
    /**
     * Set by the create button and by a unit row tap. Cleared only when the view is created and on
     * an ERROR login status, so it stays set after a successful navigation.
     */
    var buttonsLocked = false


    @Inject
    lateinit var analytics: Analytics

    private val unitsAdapter = UnitsAdapter()
    /**
     * `units` is the full list from the shared view model, while `shownUnits` is what the adapter
     * displays and what the filter replaces.
     */
    var units = listOf<UnitModel>()
    var shownUnits = listOf<UnitModel>()
    /**
     * Last query typed, kept so that reloading the list reapplies it instead of showing every
     * unit.
     */
    private var filteringChars: CharSequence? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fragment fields outlive a destroyed view, so without this reset a lock left from the
        // previous view would block every tap on the new one.
        buttonsLocked = false
        // Scoped to the activity, unlike the `viewModels()` delegate above, so this fragment reads
        // the same instance that other screens of the activity fill.
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_unit_list, container, false)
        binding.createUnitButton.setOnClickListener {
            if (!buttonsLocked)
            {
                buttonsLocked = true
                requireActivity().hideKeyboard()
                navigateToCreateUnit()

            }
        }
        binding.topAppBar.setNavigationOnClickListener {
            requireActivity().hideKeyboard()
            activity?.onBackPressed()
        }
        binding.unitsRecycler.adapter = unitsAdapter
        binding.unitsRecycler.layoutManager = LinearLayoutManager(activity)
        //******************** SEARCH VIEW ********************
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                filteringChars = query
                // Filter runs matching off the main thread and then calls publishResults, which
                // updates `shownUnits` and the list.
                unitsAdapter.filter.filter(query)
            }
        })
        // Returning true for the search action consumes it, so the keyboard's search key only
        // keeps focus on the field; other actions get the default handling.
        binding.searchView.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.searchView.searchEditText.requestFocus()
                true
            } else false
        }
        //******************** END SEARCH VIEW ********************

        getUnitsFromSharedViewModel()
        // Bound to the view's lifecycle so the observer is removed when the view is destroyed and
        // a recreated view does not get a duplicate.
        unitListViewModel.isAlreadyLoggedIn.observe(viewLifecycleOwner) { it ->
            when(it.status){
                Status.LOADING -> {
                    binding.progressBar.visible()
                }
                Status.SUCCESS->{
                    binding.progressBar.invisible()
                    analytics.postEvent("login_type", "login_type", "account")
                    findNavController().navigate(UnitListFragmentDirections.actionFragmentUnitListToMainFragment())
                }
                Status.ERROR -> {
                    // Unlocks taps so the user can pick a unit again after a failed connect.
                    buttonsLocked = false
                    binding.progressBar.invisible()
                    it.message?.let { message -> showError(message) }
                }
            }
        }

        return binding.root
    }

    private fun getUnitsFromSharedViewModel() {
        // Reads the current value once rather than observing it, so a value must already be set
        // when the view is created. LOADING and any other status leave the list empty.
        when(unitsAfterViewModel.unitsResultLiveData.value!!.status){
            Status.SUCCESS -> {
                units = unitsAfterViewModel.unitsResultLiveData.value?.data!!
                // With a query active, the filter recomputes `shownUnits` from the new `units`;
                // otherwise the whole list is shown directly.
                if (!filteringChars.isNullOrEmpty()) {
                    unitsAdapter.filter.filter(filteringChars)
                } else {
                    shownUnits = unitsAfterViewModel.unitsResultLiveData.value?.data!!
                    unitsAdapter.notifyDataSetChanged()
                }
            } Status.ERROR -> {
                 unitsAfterViewModel.unitsResultLiveData.value?.message?.let { showError(it) }
            } else -> {
            }
        }
    }

    /**
     * Blank messages are dropped. If the host is not a MainActivity, the cast throws, the catch
     * swallows it and nothing is shown.
     */
    private fun showError(message: String) {
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: Exception) {
                // Nothing to do here
            }
        }
    }

    private fun navigateToCreateUnit() {
        findNavController().navigate(UnitListFragmentDirections.actionFragmentUnitListToCreateFragment())
    }

    /**
     * Adds at index 0, so the newest error view sits first in `alertsWarning`.
     */
    fun showErrorToast(label  :String)
    {
        val content = binding.alertsWarning.context
        val view = ToastErrorView(content,label)
        binding.alertsWarning.addView(view,0)
    }

    /**
     * An inner class, so it reads and writes the fragment's lists, lock flag and binding directly.
     */
    inner class UnitsAdapter: RecyclerView.Adapter<UnitsAdapter.ViewHolder>(), Filterable {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemUnitBinding.inflate(LayoutInflater.from(context), parent, false)
            return ViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return shownUnits.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownUnits[position])
        }

        inner class ViewHolder(private val itemBinding: ItemUnitBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            /**
             * The listener is set once per holder and reads `unit` at click time, so a recycled
             * holder acts on whatever bind last stored.
             */
            init {
                itemBinding.root.setOnClickListener {
                    if (!buttonsLocked)
                    {
                        // A missing or blank uid shows an error and leaves the lock off, so
                        // another row can still be tapped.
                        if (unit?.uid.isNullOrBlank())
                        {
                            val error = getString(R.string.invalid_unique_id)
                            showErrorToast(error)
                        }
                        else {
                            // Locked until the login observer reports ERROR; a SUCCESS navigates
                            // away instead.
                            buttonsLocked = true
                            connectUnit(unit?.uid!! ,unit?.psw!!,unit?.name!!)
                        }
                    }
                }
            }

            var unit: UnitModel? = null

            fun bind(unitModel: UnitModel) {
                unit = unitModel
                itemBinding.unitNameTextView.text = unitModel.name
                itemBinding.unitIdTextView.text = unitModel.uid
            }
        }


        /**
         * Matches case-insensitively on a name substring using the default locale. For example,
         * the query "tr" keeps "Truck 1" and "tractor" but drops "Van". An empty query returns
         * `units` unchanged.
         */
        private val filter: Filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                if (constraint.isNullOrEmpty()) {
                    results.values = units
                    results.count = units.size

                } else {
                    val newList = mutableListOf<UnitModel>()
                    for (unit in units) {
                        if (unit.name.lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()))) {
                            newList.add(unit)
                        }
                    }

                    results.values = newList
                    results.count = newList.size
                }
                return results
            }

            // Scrolls back to the top when something matches and shows the nothing-found group
            // when the result is empty.
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                shownUnits = results.values as List<UnitModel>
                notifyDataSetChanged()
                if (shownUnits.isNotEmpty()) {
                    binding.unitsRecycler.scrollToPosition(0)
                    binding.nothingFoundGroup.gone()
                } else {
                    binding.nothingFoundGroup.visible()
                }
            }
        }

        /**
         * Returns the same Filter each time, so the search listener and
         * getUnitsFromSharedViewModel drive one shared instance.
         */
        override fun getFilter(): Filter {
            return filter
        }

    }

    /**
     * Passes the tapped unit's uid, password and name to the view model; the outcome arrives
     * through `isAlreadyLoggedIn`.
     */
    private fun connectUnit(unit: String, password:String,unitName:String) {
        unitListViewModel.connectUnit(unit, password, unitName)
    }
}
