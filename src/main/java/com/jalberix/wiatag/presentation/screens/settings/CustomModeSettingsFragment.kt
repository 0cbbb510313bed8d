/*
 * Shows and edits the custom operation mode held in the configuration that SettingsViewModel
 * provides. When that configuration arrives, the fragment stores it in conf and fills eight
 * numeric fields, their toggles and four unit spinners. Time values are shown divided by 60 where
 * they divide evenly, and saveConfig multiplies them back. Every exit, through the system back key
 * or the toolbar arrow, goes through the back callback. That callback checks the fields and only
 * then calls saveConfig, which needs conf to have been loaded first. saveConfig writes a changed
 * mode back through the view model, posts a fragment result and then leaves the screen.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CustomModeSettingsFragment : Hilt_CustomModeSettingsFragment() {

    private val settingsViewModel: SettingsViewModel by viewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Last configuration received from the view model observer; saveConfig writes the new custom
     * mode into it and saves the whole object.
     */
    private var conf: Config? = null

    lateinit var binding: FragmentCustomModeSettingsBinding

    /**
     * Registered enabled in onCreate, so it takes every back press until saveConfig removes it
     * just before closing the screen.
     */
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val editTextsList = listOf(
                binding.maxAccuracyButton.editText,
                binding.byTimeButton.editText,
                binding.byDistanceButton.editText,
                binding.bySpeedButton.editText,
                binding.byCourseButton.editText,
                binding.dataCollectionEditText,
                binding.dataSendingEditText,
                binding.heartbeatButton.editText
            )
            // Leaving by back is blocked while any of the eight fields is blank or longer than
            // fifteen characters; the fields are then saved and the screen is closed from
            // saveConfig.
            if (checkEditTextsNotBlank(editTextsList, context!!) &&
                editTextsList.none { (it?.text?.length ?: 0) > 15 }
            )
                saveConfig(binding)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Recolours the activity's status bar each time the view is created.
        requireActivity().window.statusBarColor =
            getColorFromResource(requireActivity(), R.color.background_secondary)
        val buf = DataBindingUtil.inflate<FragmentCustomModeSettingsBinding>(
            inflater,
            R.layout.fragment_custom_mode_settings,
            container,
            false
        )

        initViews(buf)

        // Routes the toolbar arrow through the dispatcher, so it gets the same checks and saving
        // as the back key.
        buf.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Each toggle flips only when its own field is not blank, so a switched-on option always
        // has a value to save.
        buf.maxAccuracyButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.maxAccuracyButton.editText), requireContext()))
                buf.maxAccuracyButton.isActive = !buf.maxAccuracyButton.isActive
        }

        buf.bySpeedButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.bySpeedButton.editText), requireContext()))
                buf.bySpeedButton.isActive = !buf.bySpeedButton.isActive
        }

        buf.byDistanceButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.byDistanceButton.editText), requireContext()))
                buf.byDistanceButton.isActive = !buf.byDistanceButton.isActive
        }

        buf.byTimeButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.byTimeButton.editText), requireContext())) {
                buf.byTimeButton.isActive = !buf.byTimeButton.isActive
                // Only the time and heartbeat buttons have a unit spinner, and it is visible only
                // while the option is on.
                if (buf.byTimeButton.isActive)
                    buf.byTimeButton.spinner.visible()
                else
                    buf.byTimeButton.spinner.gone()
            }
        }

        buf.byCourseButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.byCourseButton.editText), requireContext()))
                buf.byCourseButton.isActive = !buf.byCourseButton.isActive
        }

        buf.heartbeatButton.setOnClickListener {
            if (checkEditTextsNotBlank(listOf(buf.heartbeatButton.editText), requireContext())) {
                buf.heartbeatButton.isActive = !buf.heartbeatButton.isActive
                if (buf.heartbeatButton.isActive)
                    buf.heartbeatButton.spinner.visible()
                else
                    buf.heartbeatButton.spinner.gone()
            }
        }

        // The lateinit field is assigned here, after initViews, which works on the local binding
        // passed to it.
        binding = buf

        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Builds a fresh CustomMode from the screen and saves it only when it differs from the stored
     * one. For example, a heartbeat of 2 with the spinner on position 1 is stored as 120. The text
     * is parsed with toLong; the back callback has already rejected blank fields and anything
     * longer than 15 characters, and 15 digits fit in a Long.
     */
    private fun saveConfig(binding: FragmentCustomModeSettingsBinding?) {
        val conf = CustomMode()
        binding?.let {
            conf.apply {
                dataCollectionTimeout = calculateValue(
                    it.dataCollectionEditText.text.toString().toLong(),
                    it.dataCollectionUnitsSpinner.selectedItemId
                )
                dataSendingTimeout = calculateValue(
                    it.dataSendingEditText.text.toString().toLong(),
                    it.dataSendingUnitsSpinner.selectedItemId
                )
                heartbeatTimeout = calculateValue(
                    it.heartbeatButton.text.toLong(),
                    it.heartbeatButton.spinner.selectedItemId
                )
                heartbeatEnable = it.heartbeatButton.isActive
                // Filter values are written only when the new CustomMode comes with a non-null
                // filtration object.
                filtration?.apply {
                    maxAccuracyEnable = it.maxAccuracyButton.isActive
                    maxAccuracy = it.maxAccuracyButton.text.toLong()
                    minTimeEnable = it.byTimeButton.isActive
                    minTime = calculateValue(
                        it.byTimeButton.text.toLong(),
                        it.byTimeButton.spinner.selectedItemId
                    )
                    minDistanceEnable = it.byDistanceButton.isActive
                    minDistance = it.byDistanceButton.text.toLong()
                    changeInSpeedEnable = it.bySpeedButton.isActive
                    changeInSpeed = it.bySpeedButton.text.toLong()
                    changeInCourseEnable = it.byCourseButton.isActive
                    changeInCourse = it.byCourseButton.text.toLong()
                }
            }
            // Compared using CustomMode equality; only a difference triggers a save and the
            // "custom_mode_changed" result for the parent screen.
            if (conf != this.conf?.operationMode?.custom) {
                this.conf?.operationMode?.custom = conf
                // Relies on conf having been filled by the config observer before the user leaves
                // the screen.
                settingsViewModel.saveConfig(this.conf!!)
                setFragmentResult(
                    "custom_mode_settings_result",
                    bundleOf("custom_mode_changed" to true)
                )

                // The callback is removed before onBackPressed is called again; otherwise the
                // dispatcher would send the press back into this callback.
                callback.remove()
                activity?.onBackPressed()
            } else {
                callback.remove()
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Fills a spinner with the shared time-unit list and selects the item at itemToSelect minus 1.
     * The values come from getTimeUnits: 2 selects position 1 and 1 selects position 0.
     */
    private fun initSpinner(spinner: AppCompatSpinner, itemToSelect: Long) {
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.time_units_array,
            R.layout.spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(R.layout.spinner_item)
            spinner.adapter = adapter
            spinner.setSelection(itemToSelect.toInt() - 1)
        }
    }

    private fun initViews(binding: FragmentCustomModeSettingsBinding?) {
        // Save results are only logged; navigation does not wait for them.
        settingsViewModel.saveConfigResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    Log.d("_+_+_", " Status.SUCCESS")
                }
                Status.LOADING -> {
                    Log.d("_+_+_", " Status.LOADING")
                }
                Status.ERROR -> {
                    Log.d("_+_+_", "  Status.ERROR")
                }
            }
        }

        val editTextsList = listOf(
            binding?.maxAccuracyButton?.editText,
            binding?.byTimeButton?.editText,
            binding?.byDistanceButton?.editText,
            binding?.bySpeedButton?.editText,
            binding?.byCourseButton?.editText,
            binding?.dataCollectionEditText,
            binding?.dataSendingEditText,
            binding?.heartbeatButton?.editText

        )
        // Gives each of the eight fields live feedback with the same blank and 15-character rule
        // the back callback enforces. A red background marks a field that would block leaving the
        // screen.
        for (editText in editTextsList) {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isBlank() || s.toString().length > 15) {
                        editText.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.edit_text_background_red
                            )
                    } else {
                        editText.background =
                            ContextCompat.getDrawable(requireContext(), R.drawable.selector_edit_text)
                    }
                }
            })
        }

        // Runs on every config emission, so each new configuration refills the whole form and
        // replaces conf.
        settingsViewModel.config.observe(this.viewLifecycleOwner) { result ->
            conf = result.data
            // Expects the configuration to contain a custom mode; the non-null assertions below
            // throw if it or heartbeatEnable is missing.
            with(result.data?.operationMode?.custom) {
                binding?.let {
                    initSpinner(
                        it.dataCollectionUnitsSpinner,
                        this?.dataCollectionTimeout?.getTimeUnits()!!
                    )
                    initSpinner(
                        it.dataSendingUnitsSpinner,
                        this!!.dataSendingTimeoutValue.getTimeUnits()
                    )
                    initSpinner(it.heartbeatButton.spinner, this.heartbeatTimeout.getTimeUnits())
                    // A missing minTime is treated as 0, which divides evenly by 60 and so selects
                    // position 1 with a shown value of 0.
                    initSpinner(it.byTimeButton.spinner, (this.filtration?.minTime ?: 0L).getTimeUnits())
                    it.dataSendingEditText.setText(this.dataSendingTimeoutValue.calculateTime().toString())
                    it.dataCollectionEditText.setText(this.dataCollectionTimeoutValue.calculateTime().toString())
                    it.heartbeatButton.apply {
                        isActive = this@with?.heartbeatEnable!!
                        setText(this@with.heartbeatTimeout.calculateTime()
                        .toString())
                        if (isActive) it.heartbeatButton.spinner.visible()
                        else it.heartbeatButton.spinner.gone()
                    }

                    // With a null filtration, every comparison with true is false, so all four
                    // filter toggles start switched off.
                    with(this?.filtration) {
                        it.maxAccuracyButton.apply {
                            isActive = this@with?.maxAccuracyEnable == true
                            setText(this@with?.maxAccuracy.toString())
                            // The expandable title joins the option label and its unit string with
                            // a comma.
                            setExpTitle(getString(R.string.by_max_accuracy) + ", " + getString(R.string.m))
                        }

                        it.byTimeButton.apply {
                            isActive = this@with?.minTimeEnable == true
                            setText((this@with?.minTime ?: 0L).calculateTime().toString())
                            if (isActive) it.byTimeButton.spinner.visible()
                            else it.byTimeButton.spinner.gone()
                        }

                        it.byDistanceButton.apply {
                            isActive = this@with?.minDistanceEnable == true
                            setText(this@with?.minDistance.toString())
                            setExpTitle(getString(R.string.by_min_distance) + ", " + getString(R.string.m))
                        }


                        it.bySpeedButton.apply {
                            isActive = this@with?.changeInSpeedEnable == true
                            setText(this@with?.changeInSpeed.toString())
                            setExpTitle(getString(R.string.by_change_in_speed) + ", " + getString(R.string.kmh))
                        }


                        it.byCourseButton.apply {
                            isActive = this@with?.changeInCourseEnable == true
                            setText(this@with?.changeInCourse.toString())
                            setExpTitle(getString(R.string.by_change_in_course) + ", " + getString(R.string.degrees))
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows a value divided by 60 when it is a whole multiple of 60: 300 becomes 5, while 90 stays
     * 90.
     */
    private fun Long.calculateTime(): Long {
        return if (this % 60L == 0L) this / 60
        else this
    }

    /**
     * Chooses the spinner entry that matches calculateTime: 300 gives 2 (position 1) and 90 gives
     * 1 (position 0).
     */
    private fun Long.getTimeUnits(): Long {
        return if (this % 60 == 0L) {
            2
        } else 1
    }

    /**
     * Undoes calculateTime using the spinner's item id, which for this adapter is the item's
     * position. Position 1 multiplies by 60, so 5 becomes 300; any other position keeps the value
     * unchanged.
     */
    private fun calculateValue(value: Long, spinnerSelectedId: Long): Long {
        return when {
            spinnerSelectedId == 1L -> value * 60
            else -> value
        }
    }
}
