package com.jalberix.wiatag.presentation.screens.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.utils.setNavigationResult

/**
 * Lists the statuses of the status widget (argument "widget_model"). A choice goes back to the
 * main screen under "StatusFragmentDialog" as the widget with the chosen name and its index as
 * id; closing without a choice gives back null there.
 */
class StatusFragmentDialog : BottomSheetDialogFragment() {

    private var chosen = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_status, container, false)
        val model = requireArguments().getSerializable(WIDGET_MODEL) as WidgetModel
        val statuses = model.statusSets?.values?.flatMap { it.values.orEmpty() }.orEmpty()
        view.findViewById<RecyclerView>(R.id.statusRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = StatusListAdapter(statuses, model.selectedStatusName) { id, name ->
                model.selectedStatusName = name
                model.selectedStatusId = id
                chosen = true
                setNavigationResult(this@StatusFragmentDialog, model, RESULT_KEY)
                dismiss()
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (!chosen) setNavigationResult<WidgetModel?>(this, null, RESULT_KEY)
        super.onDismiss(dialog)
    }

    companion object {
        const val RESULT_KEY = "StatusFragmentDialog"
        private const val WIDGET_MODEL = "widget_model"
    }
}
