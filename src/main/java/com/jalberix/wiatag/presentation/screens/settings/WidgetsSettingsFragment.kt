/*
 * Shows the widget list in a RecyclerView fed by the activity-scoped WidgetsViewModel, and lets
 * the user open one widget's settings or drag widgets into a new order. The app bar menu toggles
 * reorder mode: entering attaches the ItemTouchHelper, and confirming detaches it and saves the
 * adapter's current order through setWidgets. Pressing back while reordering instead reloads the
 * list from the view model, so the new order is dropped. A widget edited on the setting screen
 * comes back through this destination's savedStateHandle and is handed to the view model on
 * resume. The reorder flag is kept in both the fragment and the adapter, and every toggle sets
 * both together.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBinding
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WidgetsSettingsFragment : Hilt_WidgetsSettingsFragment(), IOnBackPressed {

    /**
     * Scoped to the activity, so this fragment shares one instance with any other fragment of the
     * same activity.
     */
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    lateinit var binding: FragmentWidgetsSettingsBinding

    private lateinit var widgetsAdapter: WidgetsListAdapter
    /**
     * Created anew each time the view is built; it is attached to the list only while reorder mode
     * is on.
     */
    private var itemTouchHelpers: ItemTouchHelper? = null

    /**
     * Read by onBackPressed to decide whether back leaves reorder mode or is left to the default
     * handling.
     */
    private var isReorderMode: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            DataBindingUtil.inflate(
                inflater, R.layout.fragment_widgets_settings, container, false
            )

        // The navigation icon goes through the activity's back handling, the same path as the
        // system back button.
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.reorder -> {
                    isReorderMode = true
                    widgetsAdapter.isReorderMode = true
                    // The reorder and check items swap visibility, so only one of them shows at a
                    // time.
                    binding.topAppBar.menu.findItem(R.id.reorder).setVisible(false)
                    binding.topAppBar.menu.findItem(R.id.check).setVisible(true)
                    itemTouchHelpers?.attachToRecyclerView(binding.widgetsRecyclerView)
                    true
                }
                R.id.check -> {
                    isReorderMode = false
                    widgetsAdapter.isReorderMode = false
                    binding.topAppBar.menu.findItem(R.id.check).setVisible(false)
                    binding.topAppBar.menu.findItem(R.id.reorder).setVisible(true)
                    itemTouchHelpers?.attachToRecyclerView(null)
                    // Confirming is the only path that stores the dragged order; leaving by back
                    // discards it.
                    saveWidgets()
                    true
                }
                else -> false
            }
        }

        widgetsAdapter = WidgetsListAdapter(
            object : WidgetsListAdapter.Companion.OnItemClickListener<WidgetModel>
            {
                override 
                fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    // NavController throws if the action is not valid from the current
                    // destination, for example after a quick double tap; the exception is printed
                    // rather than crashing the app.
                    try {
                        findNavController().navigate(
                            WidgetsSettingsFragmentDirections.actionWidgetsSettingsFragmentToWidgetSettingFragment(
                                item
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            )
        binding.widgetsRecyclerView.run {
            setHasFixedSize(true)
            // Lets the pool keep any number of recycled holders of view type 0.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(context)
            adapter = widgetsAdapter

        }

        val callback = SimpleItemTouchHelperCallback()
        val touchHelper = ItemTouchHelper(callback)
        itemTouchHelpers = touchHelper
        // The adapter holds the same helper that is attached during reorder mode.
        widgetsAdapter.itemTouchHelper = touchHelper

        widgetsViewModel.widgetsList.observe(
            viewLifecycleOwner, Observer {
                // Only results with non-null data replace the list; a result whose data is null
                // leaves the shown widgets unchanged.
                it.data?.let {
                    widgetsAdapter.updateWidgets(it)
                }
            }
        )

        // The returned result is written to this destination's back stack entry, not to the
        // fragment's own state.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.widgets_settings_fragment)

        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("WidgetSettingsFragmentDialog")
            ) {
                // The result is removed rather than read, so a later resume does not apply the
                // same widget update again.
                val result =
                    navBackStackEntry.savedStateHandle.remove<WidgetModel>("WidgetSettingsFragmentDialog")
                result?.let { widgetsViewModel.updateWidgetModel(it) }
            }
        }

        // The back stack entry outlives this view, so the observer is removed when the view is
        // destroyed; without that, each rebuilt view would add another observer.
        navBackStackEntry.lifecycle.addObserver(observer)

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })
        // The list is loaded again every time the view is created.
        widgetsViewModel.getWidgets()

        return binding.root
    }

    private fun saveWidgets() {
        widgetsViewModel.setWidgets(widgetsAdapter.widgets)
    }

    /**
     * Allows vertical drags only and disables swiping; each drag step moves the item in the
     * adapter's data and then tells the RecyclerView about the move.
     */
    inner class SimpleItemTouchHelperCallback() : ItemTouchHelper.Callback() {
        /**
         *  Simplified Drag and Drop to new position item ViewHolder
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN, // DnD Top to Bottom
                0
            )                 // No Swipe left / right
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Positions are read before the move; dragging the item at 2 over the one at 1 calls
            // onItemMove(2, 1) and then notifyItemMoved(2, 1).
            val sourceIndex = source.adapterPosition
            val targetIndex = target.adapterPosition
            (recyclerView.adapter as WidgetsListAdapter).apply {
                onItemMove(sourceIndex, targetIndex)
                notifyItemMoved(sourceIndex, targetIndex)
            }
            // Returning true tells ItemTouchHelper the move was applied, so dragging continues
            // from the new position.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
            //need override but not use
        }
    }


    /**
     * Returns true to consume back only in reorder mode; getWidgets reloads the stored order,
     * undoing unsaved drags.
     */
    override fun onBackPressed(): Boolean {

        if (isReorderMode) {
            widgetsViewModel.getWidgets()
            isReorderMode = false
            widgetsAdapter.isReorderMode = false

            binding.topAppBar.menu.findItem(R.id.check).setVisible(false)

            val item = binding.topAppBar.menu.findItem(R.id.reorder)
            item.setVisible(true)
            itemTouchHelpers?.attachToRecyclerView(null)
            return true
        }

        return false
    }
}
