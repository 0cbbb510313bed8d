/*
 * Shows an image received as a navigation argument and lets the user send it either as is or after
 * adding a caption. Glide loads the Uri from SendImageFragmentArgs into the preview. Both exit
 * paths call setNavigationResult under KEY_URI_AND_TEXT with a Pair of that Uri and the caption,
 * then pop the back stack, so the previous screen must read that key. Adding a caption swaps
 * visible views: tapping the caption label reveals the edit field and keyboard, and confirming
 * copies the text back and hides the keyboard.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendImageBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setNavigationResult
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SendImageFragment : Hilt_SendImageFragment() {

    private var text: String? = null

    private lateinit var binding: FragmentSendImageBinding

    private val args: SendImageFragmentArgs by navArgs()

    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    companion object {
        /**
         * As a companion property it is shared by every instance of this fragment and outlives any
         * one of them.
         */
        var uriAndText: Pair<Uri?, String?>? = null
        /**
         * The receiving screen must look up the result with this same key.
         */
        const val KEY_URI_AND_TEXT = "key_uri_and_text"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_image, container, false)

        Glide.with(requireContext())
            .load(args.imageURI)
            .into(binding.sendImagePreview)

        // Enters edit mode by hiding the send button and caption label and showing the edit field
        // with its confirm button.
        binding.sendImageTextView.setOnClickListener {
            gone(binding.sendButton)
            gone(binding.sendImageTextView)
            visible(binding.addTextEditText)
            visible(binding.addTextButton)
            // request focus to edit text and call system keyboard
            if (binding.addTextEditText.requestFocus()) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
        binding.addTextButton.setOnClickListener {
            // The typed text is copied into the label before the field is hidden, and the label is
            // what gets sent below. An empty field therefore yields an empty string, not null.
            binding.sendImageTextView.text = binding.addTextEditText.text.toString()
            gone(binding.addTextEditText)
            gone(binding.addTextButton)
            visible(binding.sendButton)
            visible(binding.sendImageTextView)
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The soft keyboard is closed before leaving, so it does not stay open over the
            // previous screen.
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)

            // Confirming a caption sends the image right away; the caption is the second part of
            // the pair.
            setNavigationResult(this, Pair(args.imageURI,binding.sendImageTextView.text.toString()),KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }
        binding.sendButton.setOnClickListener {
            // Sending without a caption puts null in the pair, which the receiver can tell apart
            // from an empty caption.
            setNavigationResult(this, Pair(args.imageURI,null),KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }
        binding.topAppBar.setNavigationOnClickListener {
            // The toolbar's back arrow uses the activity's normal back handling and sets no
            // navigation result.
            activity?.onBackPressed()
        }
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Sets the status bar to the color_black resource on the activity window, so the change
     * applies to the whole activity, not just this fragment.
     */
    private fun changeStatusBarColor() {
        val window: Window = requireActivity().window
        window.statusBarColor = getColorFromResource(requireActivity(), R.color.color_black)
    }
}
