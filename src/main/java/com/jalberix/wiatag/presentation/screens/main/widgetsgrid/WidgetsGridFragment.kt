/*
 * Shows the widget actions as a two-column grid and forwards taps on them to activity-scoped view
 * models. onCreateView builds the adapter with two tap listeners, attaches a GridLayoutManager
 * driven by CustomSpanSizeLookup, requests the widgets and then subscribes to the view models.
 * Each widgetsList emission keeps only visible widgets, may insert UNDEFINED placeholders, and
 * hands the same list to both the span lookup and the adapter so their positions line up. Between
 * onResume and onPause, regaining window focus redraws every item.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.jalberix.wiatag.R
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentWidgetsListBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WidgetsGridFragment  : Hilt_WidgetsGridFragment() {
    private val actionsViewModel: ActionsViewModel by activityViewModels()
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    lateinit var binding: FragmentWidgetsListBinding
    lateinit var widgetsAdapter: WidgetsGridAdapter
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    @Inject
    lateinit var analytics: Analytics

    /**
     * Kept as a field so each widgetsList emission can replace the list it reads.
     */
    private val spanSizeLookup = CustomSpanSizeLookup()
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_list, container, false)

        widgetsAdapter = WidgetsGridAdapter(
            requireActivity(),
            object: WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel>{
                // Logs an analytics event named after the widget type, with an empty parameter for
                // any other type. A photo widget then goes to the take-photo state, and every
                // other widget is marked as in progress.
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    val eventParam = when (item.widgetType) {
                        WidgetModel.Companion.WidgetType.SEND_SOS -> "sos"
                        WidgetModel.Companion.WidgetType.SEND_QR -> "qrcode"
                        WidgetModel.Companion.WidgetType.SEND_POSITION -> "location"
                        WidgetModel.Companion.WidgetType.SEND_PHOTO -> "photo"
                        WidgetModel.Companion.WidgetType.SEND_IMAGE -> "image"
                        else -> ""
                    }
                    analytics.postEvent("action", "action", eventParam)
                    if (item.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                        actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                    } else {
                        actionsViewModel.setActionIsInProgress(item, Result.success(true))
                    }
                }
            },
            object: WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel>{
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    actionsViewModel.setAttentionClick(item, true)
                }
            }
        )

        // Two columns: the span lookup makes each item one column wide or the full width.
        val layoutManager = GridLayoutManager(requireContext(), 2)

        binding.widgetsRecyclerView.apply{
            this.layoutManager = layoutManager.apply {
                spanSizeLookup = this@WidgetsGridFragment.spanSizeLookup
            }
            this.adapter = widgetsAdapter
        }

        // The result comes back through the widgetsList observer set up on the next line.
        widgetsViewModel.getWidgets()
        subscribeToViewModels(binding)

        return binding.root
    }

    private fun subscribeToViewModels(binding: FragmentWidgetsListBinding){
        // Widgets are reloaded only when the emitted flag is true.
        actionsViewModel.needToRefreshScreen.observe(viewLifecycleOwner){  isSuccess ->
            if (isSuccess){
                widgetsViewModel.getWidgets()
            }
        }
        widgetsViewModel.widgetsList.observe(viewLifecycleOwner){
            it.data?.filter {widget -> widget.isVisible}?.let {
                val visibleWidgetsList: ArrayList<WidgetModel> = arrayListOf()
                it.forEachIndexed { index, widget ->
                    visibleWidgetsList.add(widget)

                    // The index checks keep it[index - 1] and it[index + 1] in range. Example with
                    // visible [A ext, B, C ext, D]: B has an extended neighbour on both sides, so
                    // UNDEFINED is inserted after it, giving [A, B, U, C, D]. The spans are then
                    // 2, 2, 1, 1, 2, so C shares its row with the empty placeholder. Without the
                    // placeholder the spans would be 2, 2, 1, 2, and C would sit alone in half a
                    // row.
                    if (!widget.isExtended && index < (it.size - 1) && index != 0 && it[index + 1].isExtended){
                        // this widget is basic, neither the first nor the last one, and the next widget is extended
                        val prevWidget = it[index - 1]
                        if (prevWidget.isExtended) {
                            // if the previous widget is extended too,
                            // then add undefined widget type to show nothing
                            visibleWidgetsList.add(WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED))
                        }
                    }
                }

                // getSpanSize reads widgets[position - 1], so this must be the exact list the
                // adapter shows, placeholders included. It is set before updateWidgets so the next
                // layout pass already uses it.
                spanSizeLookup.widgets =
                    visibleWidgetsList

                widgetsAdapter.updateWidgets(visibleWidgetsList)
            }

            // The observer from an earlier emission is removed, so only one stays registered.
            actionsViewModel.actionIsInProgress.removeObservers(viewLifecycleOwner)
            // The pair's first value is the widget and its second a Result; missing data counts as
            // not in progress.
            actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
                if (it != null){
                    widgetsAdapter.setIsActionInProgress(it.first.widgetType, it.second.data ?: false)
                }
            }
        }
        // Only the bottom padding follows the emitted value; the sides stay at 10dp and the top at
        // 4dp.
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) { navPadding ->
            binding.widgetsRecyclerView.setPadding(
                10f.dpToPx(),
                4f.dpToPx(),
                10f.dpToPx(),
                navPadding
            )
        }
    }

    inner class CustomSpanSizeLookup : GridLayoutManager.SpanSizeLookup(){
        var widgets: List<WidgetModel> = emptyList()

        // The first item and any item that follows an extended widget span both columns
        override fun getSpanSize(position: Int): Int {
            return when(position) {
                0 -> {2}
                else -> {
                    // Assumes widgets has at least position entries; it holds the list the adapter
                    // was last given.
                    if (widgets[position - 1].isExtended){
                        2
                    } else {
                        1
                   }
                }

            }
        }

    }

    /**
     * Regaining window focus redraws every item.
     */
    private val onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { isWindowVisible ->
        if (isWindowVisible) widgetsAdapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Removed here and added back in onResume, so at most one registration exists and it is
        // active only while the fragment is resumed.
        binding.root.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
    }

    override fun onResume() {
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        super.onResume()
    }

}
