/*
 * Runs the screen that creates a unit and logs in with it. A click on the create button checks the
 * name and ID fields, then the custom rules in fieldsAreValid, and passes the four field values to
 * CreateUnitViewModel.createAndConnectUnit. The result comes back through the
 * unitCreatedAndLoggedIn observer. Loading shows the progress bar. Success posts two analytics
 * events and navigates to the main screen. Error hides the bar and forwards the message to
 * MainActivity. A shared focus listener recolours field backgrounds, and validation paints failing
 * fields red.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentCreateUnitBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CreateAndLoginFragment : Hilt_CreateAndLoginFragment() {
    private val viewModel: CreateUnitViewModel by viewModels()
    /**
     * Assigned in onCreateView before the observer is registered, so the observer callbacks can
     * use it.
     */
    private lateinit var binding: FragmentCreateUnitBinding
    @Inject lateinit var analytics: Analytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = DataBindingUtil.inflate<FragmentCreateUnitBinding>(
            inflater,
            R.layout.fragment_create_unit,
            container,
            false
        )

        localBinding.createUnitButton.setOnClickListener {
            val editTextList = listOf(localBinding.unitNameEditText, localBinding.unitIdEditText)
            // Because && short-circuits, fieldsAreValid and its dialog run only after the first
            // check returns true.
            if(checkEditTextsNotBlank(editTextList, requireContext()) && fieldsAreValid(localBinding)) {
                val unitName = localBinding.unitNameEditText.text.toString()
                val externalId = localBinding.unitIdEditText.text.toString()
                // The optional fields are passed as an empty string when nothing was entered.
                val phone =
                    if (localBinding.phoneEditText.text.isNotEmpty()) localBinding.phoneEditText.text.toString() else ""
                val password =
                    if (localBinding.passwordEditText.text.isNotEmpty()) localBinding.passwordEditText.text.toString() else ""

                viewModel.createAndConnectUnit(unitName, externalId, phone, password)
            }

        }
        localBinding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // One listener serves all four fields, so any red background set by validation is replaced
        // by blue or grey on the next focus change.
        localBinding.unitNameEditText.onFocusChangeListener = focusListener
        localBinding.unitIdEditText.onFocusChangeListener = focusListener
        localBinding.passwordEditText.onFocusChangeListener = focusListener
        localBinding.phoneEditText.onFocusChangeListener = focusListener

        binding = localBinding


        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewModel.unitCreatedAndLoggedIn.observe(viewLifecycleOwner) { result ->
            when(result.status) {
                Status.LOADING -> {
                    binding.progressBar.visible()
                }
                // The analytics events are posted before navigating away.
                Status.SUCCESS -> {
                    binding.progressBar.invisible()
                    analytics.postEvent("login_type", "login_type", "account")
                    analytics.postEvent("create_unit", "created_unit", 1)

                    navigateToMain()
                }
                Status.ERROR -> {
                    binding.progressBar.invisible()
                    showError("Error: ${result.message}")
                }
            }
        }

        return binding.root
    }

    private fun navigateToMain() {
        hideKeyboard(requireActivity())
        val action = CreateAndLoginFragmentDirections.actionFragmentCreateAndLoginToMainFragment()
        findNavController().navigate(action)
    }

    /**
     * A null binding counts as valid. Both checks always run, so the name and phone fields can be
     * marked together.
     */
    private fun fieldsAreValid(binding: FragmentCreateUnitBinding?): Boolean {
        if (binding == null) return true

        var isValid = true
        // check unit name
        val unitName = binding.unitNameEditText.text.toString().trim()
        // A blank name passes here. A trimmed name of 1 to 3 characters fails, so "abc" gets a red
        // background and a dialog, while "abcd" passes.
        if (unitName.isNotBlank() && unitName.length < 4) {
            binding.unitNameEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_red)
            showOkDialog(requireContext(),
                getString(R.string.name_should_not_be_shorter_than_4_characters))
            isValid = false
        }
        // check phone
        val phone = binding.phoneEditText.text.toString().trim()
        // The phone may be blank, or else must be "+" followed by at least seven digits and
        // nothing more. "+1234567" passes, while "1234567" and "+12 34567" fail. A failure only
        // turns the field red and shows no dialog.
        if (phone.isNotBlank() && !phone.matches("\\+\\d{7,}".toRegex())) {
            binding.phoneEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_red)
            isValid = false
        }
        return isValid
    }

    /**
     * Gives the focused field a blue background and the unfocused one grey.
     */
    private val focusListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_blue)
        } else {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_grey)
        }
    }

    private fun showError(message: String) {
        if (message.isNotBlank()) {
            // If the host activity is not a MainActivity, the cast throws, the exception is
            // caught, and no error is shown.
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: Exception) {
            }
        }
    }
}
