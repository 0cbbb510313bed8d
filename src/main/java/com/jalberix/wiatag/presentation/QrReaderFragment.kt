/*
 * Reads a QR code from the camera through ZXingScannerView, or from an image the user picks with
 * the document picker. Both paths write the decoded text (or an empty string) into the previous
 * back stack entry's savedStateHandle under KEY and then pop back, so the calling screen reads the
 * result there. The camera runs only between onStart and onStop. A picked image is decoded on a
 * background coroutine, and its pixels are passed to ZXing in readQRImage.
 */
package com.jalberix.wiatag.presentation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController

import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentQrReaderBinding
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dm7.barcodescanner.zxing.ZXingScannerView

@AndroidEntryPoint
class QrReaderFragment : Hilt_QrReaderFragment(), ZXingScannerView.ResultHandler {

    companion object {
        /**
         * Key under which the scan result is stored in the previous screen's savedStateHandle.
         */
        const val KEY = "QrReaderFragment"
    }

    lateinit var binding: FragmentQrReaderBinding

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private val pickPhotoActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            wiaTagLogger.log("QrReaderFragment result.result= " + result.resultCode)
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                val selectedPhotoUri = data?.data
                wiaTagLogger.log("QrReaderFragment result.resultCode == Activity.RESULT_OK")
                wiaTagLogger.log("QrReaderFragment selectedPhotoUri= $selectedPhotoUri")
                if (selectedPhotoUri != null) {
                    try {
                        // This try covers creating the source; decoding failures are caught inside
                        // the coroutine.
                        val source = ImageDecoder.createSource(
                            requireActivity().contentResolver,
                            selectedPhotoUri
                        )
                        // GlobalScope keeps image decoding off the main thread, but the coroutine
                        // is not tied to the fragment's lifecycle.
                        GlobalScope.launch {
                            try {
                                // The copy produces a mutable bitmap in a non-hardware config,
                                // which readQRImage can then read with getPixels.
                                val bitmap = ImageDecoder.decodeBitmap(source)
                                    .copy(Bitmap.Config.RGBA_F16, true)
                                // An image with no readable code still returns, with an empty
                                // string.
                                val code = readQRImage(bitmap) ?: ""
                                wiaTagLogger.log("QrReaderFragment code = $code")
                                withContext(Dispatchers.Main) {
                                    // The fragment may have been detached while decoding ran, and
                                    // navigating from a detached fragment would fail.
                                    if (isAdded) {
                                        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, code)
                                        findNavController().popBackStack()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                wiaTagLogger.log(e)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        wiaTagLogger.log(e)
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        wiaTagLogger.log("QrReaderFragment onCreateView()")
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_qr_reader,
            container,
            false
        )
        // Camera scans are delivered to handleResult.
        binding.scannerView.setResultHandler(this);
        binding.openImageButton.setOnClickListener {
            val intent = Intent()
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.action = Intent.ACTION_OPEN_DOCUMENT
            pickPhotoActivityResultLauncher.launch(intent)
        }
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Clears a result left by an earlier visit so the previous screen does not read a stale
        // value.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<String>(KEY)
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        binding.scannerView.stopCamera()
    }

    override fun onStart() {
        super.onStart()
        binding.scannerView.startCamera()
    }

    override fun handleResult(rawResult: Result?) {
        wiaTagLogger.log("QrReaderFragment handleResult() rawResult= " + rawResult?.text)
        // The camera is stopped before navigating back; a null result is passed on as an empty
        // string.
        binding.scannerView.stopCamera()
        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, rawResult?.text ?: "")
        findNavController().popBackStack()
    }

    /**
     * Reads pixels as ARGB ints, with a row stride equal to the width, converts them to luminance
     * and binarizes them with HybridBinarizer, then tries every format MultiFormatReader supports.
     * It returns null when no code is found or the code fails its checksum or format checks; any
     * other exception propagates to the caller's catch.
     */
    internal fun readQRImage(bMap: Bitmap): String? {
        val intArray = IntArray(bMap.width * bMap.height)
        bMap.getPixels(intArray, 0, bMap.width, 0, 0, bMap.width, bMap.height)

        val source = RGBLuminanceSource(bMap.width, bMap.height, intArray)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        val reader: Reader = MultiFormatReader()
        try {
            val result = reader.decode(bitmap)
            return result.text
        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }
        return null
    }

}
