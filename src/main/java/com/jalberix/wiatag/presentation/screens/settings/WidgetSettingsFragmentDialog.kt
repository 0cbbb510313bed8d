/*
 * Shows a bottom-sheet dialog that edits one WidgetModel passed in through the fragment arguments.
 * The dialog covers the model's visibility, its small or extended layout, and one type-specific
 * field: an emergency-number input, or a switch mapped to a quality or status setting. Listeners
 * change the model in place while the user edits. On dismiss, the model is written into the
 * previous back-stack entry's savedStateHandle under KEY. Any old value under KEY is removed when
 * the view is created, so the earlier screen only sees the result from this dialog's dismiss.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.visible

class WidgetSettingsFragmentDialog : BottomSheetDialogFragment() {

    private val widgetsViewModel: WidgetsViewModel by activityViewModels()

    /**
     * Saturation 0 turns an icon grey, which marks the layout option that is not selected.
     */
    private val grayScaleFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })

    lateinit var binding: FragmentBottomSheetDialogWidgetSettingBinding

    /**
     * Stays null when the arguments hold no WidgetModel. In that case every write through the safe
     * calls is skipped, and null is what gets handed back on dismiss.
     */
    var widgetModel: WidgetModel? = null

    companion object {
        const val KEY = "WidgetSettingsFragmentDialog"
        private const val ARG_WIDGET_MODEL = "widget_model"

        @JvmStatic
        fun newInstance(widgetModel: WidgetModel) = WidgetSettingsFragmentDialog().apply {
            arguments = Bundle().also { bundle ->
                bundle.putSerializable(ARG_WIDGET_MODEL, widgetModel)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Makes the sheet open fully expanded rather than at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bottom_sheet_dialog_widget_setting,
            container,
            false
        )
        // The safe cast gives null if the argument is missing or is not a WidgetModel.
        widgetModel = arguments?.get(ARG_WIDGET_MODEL) as? WidgetModel?
        widgetModel?.let { model ->
            binding.apply {
                icon.setImageResource(model.iconResource)
                smallIcon.setImageResource(model.iconResource)
                bigIcon.setImageResource(model.iconResource)
                widgetName.text = model.getTitle(requireContext())
                switchMaterial.isChecked = model.isVisible
            }
        }

        // Writes straight into the model, and nothing is sent out until onDismiss.
        binding.switchMaterial.setOnCheckedChangeListener { _, checked ->
            widgetModel?.isVisible = checked
        }

        // The selected option gets a 2dp stroke and full colour, while the other gets no stroke
        // and the grey filter. A null model or a false isExtended both show the small option as
        // selected.
        if (widgetModel?.isExtended == true) {
            binding.smallView.setStrokeWidth(dpToPx(0f))
            binding.bigView.setStrokeWidth(dpToPx(2f))
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        } else {
            binding.smallView.setStrokeWidth(dpToPx(2f))
            binding.bigView.setStrokeWidth(dpToPx(0f))
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        // Applies the same styling as the small branch above and also records the choice in the
        // model.
        binding.smallView.setOnClickListener {
            binding.smallView.setStrokeWidth(dpToPx(2f))
            binding.bigView.setStrokeWidth(dpToPx(0f))
            widgetModel?.isExtended = false
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        // Mirror of the small-view handler, marking the extended layout as chosen.
        binding.bigView.setOnClickListener {
            binding.smallView.setStrokeWidth(dpToPx(0f))
            binding.bigView.setStrokeWidth(dpToPx(2f))
            widgetModel?.isExtended = true
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        }

        changeInputForWidgetType()

        // Drop any result left over from an earlier dialog
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<WidgetModel>(KEY)

        return binding.root
    }

    /**
     * Hides both optional controls first, then shows at most one of them based on the widget type.
     * Any other type shows neither control.
     */
    private fun changeInputForWidgetType() {
        binding.switchField.gone()
        binding.inputLayout.gone()

        when (widgetModel?.widgetType) {
            WidgetType.SEND_SOS -> {
                binding.inputLayout.visible()
                binding.inputLabel.text = requireContext().getString(R.string.emergency_phone)
                binding.inputEditText.setText(widgetModel?.emergencyNumber.orEmpty())
            }
            WidgetType.SEND_PHOTO -> {
                binding.switchField.visible()
                binding.switchField.text = requireContext().getString(R.string.image_quality)
                // Any non-zero quality shows the switch as on. For example, a quality of 2 shows
                // as on, but it is saved as 1 only if the switch is toggled.
                binding.switchField.isChecked = (widgetModel?.photoQuality ?: 0) != 0
            }
            WidgetType.STATUS -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.send_status_with_every_message)
                // The switch is inverted: on means statusTriggerOnce is false, which sends the
                // status with every message. A null model shows the switch as off.
                binding.switchField.isChecked = widgetModel?.statusTriggerOnce == false
            }
            WidgetType.SEND_IMAGE -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.image_quality)
                binding.switchField.isChecked = (widgetModel?.imageQuality ?: 0) != 0
            }
            else -> {}
        }

        // This listener is attached after isChecked is set, so the initial value does not trigger
        // a write. The same widget type decides which model field each toggle changes.
        binding.switchField.setOnCheckedChangeListener { _, checked ->
            when (widgetModel?.widgetType) {
                WidgetType.SEND_PHOTO -> widgetModel?.photoQuality = if (checked) 1 else 0
                WidgetType.SEND_IMAGE -> widgetModel?.imageQuality = if (checked) 1 else 0
                WidgetType.STATUS -> widgetModel?.statusTriggerOnce = checked.not()
                else -> {}
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (widgetModel?.widgetType == WidgetType.SEND_SOS) {
            // The SOS number is read from the text field only here, not on each keystroke. A null
            // text becomes an empty string.
            widgetModel?.emergencyNumber = binding.inputEditText.text?.toString() ?: ""
        }

        // Hand the edited model back to the previous screen
        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, widgetModel)
        super.onDismiss(dialog)
    }
}
