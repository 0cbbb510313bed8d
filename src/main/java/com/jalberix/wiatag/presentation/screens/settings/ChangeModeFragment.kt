/*
 * Shows the three tracking modes as selectable cards and summarizes the custom mode's data
 * collection and sending intervals and its filtration. Each emission of
 * `mainViewModel.credsAndConfig` rebuilds the screen: every card is reset, the configured mode is
 * highlighted and the custom-mode summary lines are rewritten. A card click does the same reset
 * and highlight at once, sends the mode number to the view model and posts an analytics event. A
 * result from the custom mode settings screen restarts the tracking service if it is already
 * running. `clearViews` must come before `setChecked`, so that only one card looks selected.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.card.MaterialCardView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentChangeModeBinding
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import java.util.Locale

class ChangeModeFragment : BaseActionsFragment() {

    lateinit var binding: FragmentChangeModeBinding

    /**
     * Joins the non-empty entries with ", " and drops empty strings, for example ["a", "", "b"]
     * builds "a, b, " and returns "a, b". An empty list, or one with only empty strings, gives "".
     */
    private fun addCommas(list: List<String>): String {
        var string = ""
        list.forEach {
            if (it.isNotEmpty()) {
                string += "$it, "
            }
        }
        // The trailing separator is removed only when one was added, so an all-empty input stays
        // "".
        return if (string.takeLast(2) == ", ") string.dropLast(2) else string
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        requireActivity().window.statusBarColor =
            getColorFromResource(requireActivity(), R.color.background_secondary)
        // `binding` must be set here, before `setListeners` and the observer below use it.
        binding = DataBindingUtil.inflate<FragmentChangeModeBinding>(
            inflater,
            R.layout.fragment_change_mode,
            container,
            false
        )

        setListeners(binding)

        // Tied to the view lifecycle, so the callback stops when the view is destroyed. A null
        // config or mode falls back to standard (0). A mode number outside 0..2 leaves all cards
        // unchecked after `clearViews`.
        mainViewModel.credsAndConfig.observe(viewLifecycleOwner) {
            clearViews(binding)
            when (it?.second?.operationMode?.mode ?: 0) {
                0 -> setChecked(binding.standardModeCard, binding.standardModeCircle)
                1 -> setChecked(binding.liteModeCard, binding.liteModeCircle)
                2 -> setChecked(binding.customModeCard, binding.customModeCircle)
            }

            // A missing custom block gives 0, which is shown as "0" with the seconds unit.
            val dataCollectionTimeout =
                it?.second?.operationMode?.custom?.dataCollectionTimeout ?: 0L

            // `formatTime` and `getTimeUnitString` take the same value, so the number and the unit
            // match. For example, 120 becomes "2" with the minutes string, and 90 stays "90" with
            // the seconds string.
            val bullet1Text = "${context?.getString(R.string.data_collection)}: " +
                "${formatTime(dataCollectionTimeout)} " +
                getTimeUnitString(dataCollectionTimeout)

            val dataSendingTimeout = it?.second?.operationMode?.custom?.dataSendingTimeout ?: 0L
            val bullet2Text = "${context?.getString(R.string.data_sending)}: " +
                "${formatTime(dataSendingTimeout)} " +
                getTimeUnitString(dataSendingTimeout)
            with(binding) {
                customModeFeature1Text.text = bullet1Text
                customModeFeature2Text.text = bullet2Text
            }
            // When filtration is null the third line is left unchanged and keeps whatever text it
            // already had.
            val filtration = it?.second?.operationMode?.custom?.filtration
            if (filtration != null) {
                with(binding.customModeCard) {
                    // Inside `with(customModeCard)`, `context` is the card's context. The enabled
                    // filters are lowercased and joined in a fixed order: accuracy, time,
                    // distance, speed, course. If none are enabled, the lowercased "filtration
                    // disabled" string is shown instead.
                    binding.customModeFeature3Text.text =
                        "${context.getString(R.string.filtration)}: ${
                            if (filtration.maxAccuracyEnable ||
                                filtration.minTimeEnable ||
                                filtration.minDistanceEnable ||
                                filtration.changeInSpeedEnable ||
                                filtration.changeInCourseEnable
                            ) {
                                addCommas(
                                    listOf(
                                        if (filtration.maxAccuracyEnable) {
                                            context.getString(R.string.by_max_accuracy)
                                                .lowercase(Locale.getDefault())
                                        } else {
                                            ""
                                        },
                                        if (filtration.minTimeEnable) {
                                            context.getString(R.string.by_min_time)
                                                .lowercase(Locale.getDefault())
                                        } else {
                                            ""
                                        },
                                        if (filtration.minDistanceEnable) {
                                            context.getString(R.string.by_min_distance)
                                                .lowercase(Locale.getDefault())
                                        } else {
                                            ""
                                        },
                                        if (filtration.changeInSpeedEnable) {
                                            context.getString(R.string.by_change_in_speed)
                                                .lowercase(Locale.getDefault())
                                        } else {
                                            ""
                                        },
                                        if (filtration.changeInCourseEnable) {
                                            context.getString(R.string.by_change_in_course)
                                                .lowercase(Locale.getDefault())
                                        } else {
                                            ""
                                        }
                                    )
                                )
                            } else {
                                context.getString(R.string.filtration_disabled)
                                    .lowercase(Locale.getDefault())
                            }
                        }"
                }
            }
        }

        setHasOptionsMenu(true)
        // The custom mode settings screen sends its result under this key. A bundle without
        // "custom_mode_changed" reads as false, so nothing happens.
        parentFragmentManager.setFragmentResultListener(
            "custom_mode_settings_result",
            viewLifecycleOwner
        ) { _, bundle ->
            val change = bundle.getBoolean("custom_mode_changed")
            // The restart happens only when the service is already running, so a change made while
            // tracking is off never starts tracking.
            if (change) if (isServiceRunning(
                    requireContext(),
                    LocationTrackingService::class.java
                )
            ) {
                // Restart the running service after the custom mode settings changed
                LocationTrackingService.reStart(requireContext())
            }
        }
        return binding.root
    }

    /**
     * Converts a value that divides evenly by 60 into that many units of 60, otherwise returns it
     * unchanged. For example, 300 gives 5 and 45 gives 45. Zero also divides evenly and stays 0.
     */
    private fun formatTime(time: Long): Long {
        return if (time % 60 == 0L) {
            time / 60
        } else {
            time
        }
    }

    /**
     * Applies the same divisibility test as `formatTime`, so the returned unit matches the number
     * it produced. Zero is handled first so that it gets the seconds unit, not minutes.
     */
    private fun getTimeUnitString(time: Long): String {
        return if (time == 0L) {
            getString(R.string.sec)
        } else if (time % 60 == 0L) {
            getString(R.string.min)
        } else {
            getString(R.string.sec)
        }
    }

    /**
     * The three card listeners differ only in the card, the mode number (lite 1, standard 0,
     * custom 2) and the analytics value. The highlight is applied at once, and the observer
     * redraws it again when the view model emits.
     */
    private fun setListeners(binding: FragmentChangeModeBinding) {
        with(binding) {
            topAppBar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            liteModeCard.setOnClickListener {
                clearViews(binding)
                setChecked(liteModeCard, liteModeCircle)
                mainViewModel.setTrackingMode(1)
                // The analytics value for mode 1 is "light", not "lite".
                analytics.postEvent("tracking_mode", "mode", "light")
            }
            standardModeCard.setOnClickListener {
                clearViews(binding)
                setChecked(standardModeCard, standardModeCircle)
                mainViewModel.setTrackingMode(0)
                analytics.postEvent("tracking_mode", "mode", "standard")
            }
            customModeCard.setOnClickListener {
                clearViews(binding)
                setChecked(customModeCard, customModeCircle)
                mainViewModel.setTrackingMode(2)
                analytics.postEvent("tracking_mode", "mode", "custom")
            }

            // Opens the custom mode settings screen. Its result comes back through the fragment
            // result listener set up in `onCreateView`.
            locationButton.setOnClickListener {
                findNavController().navigate(
                    ChangeModeFragmentDirections.actionChangeModeFragmentToCustomModeSettingsFragment()
                )
            }
        }
    }

    /**
     * Highlights one card with a blue tint, a blue stroke and the checked icon. It does not touch
     * the other cards, so callers run `clearViews` first.
     */
    private fun setChecked(cardView: MaterialCardView, checkbox: ImageView) {
        cardView.setCardForegroundColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.system_blue_8_percent
            )
        )
        cardView.setStrokeColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.system_blue
            )
        )
        checkbox.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_checked_blue
            )
        )
        cardView.invalidate()
    }

    /**
     * Resets only the card's tint and stroke. The check icon is separate, and `clearViews` resets
     * it next to each call.
     */
    private fun setUnchecked(cardView: MaterialCardView) {
        cardView.setCardForegroundColor(
            ContextCompat.getColorStateList(
                requireContext(),
                android.R.color.transparent
            )
        )
        cardView.setStrokeColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.separator
            )
        )
        cardView.invalidate()
    }

    /**
     * Returns all three cards and their icons to the unchecked look. Both the observer and each
     * click listener call it before checking one card.
     */
    private fun clearViews(binding: FragmentChangeModeBinding) {
        setUnchecked(binding.liteModeCard)
        binding.liteModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.standardModeCard)
        binding.standardModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.customModeCard)
        binding.customModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
    }
}
