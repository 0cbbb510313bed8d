/*
 * Lets the user send diagnostic logs in one of two ways. The mail button builds a mailto SENDTO
 * intent carrying app and device details and, when a log path comes back, a zipped copy shared
 * through a FileProvider URI. The other button hands the work to the shared SettingsViewModel,
 * whose sendLogs LiveData drives the UI: loading shows the progress bar, and success or error
 * hides it and adds a message view. The binding is created in onCreateView, so it must exist
 * before any observer callback or showInfoToast runs.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendLogsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.zipFile
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
class SendLogsFragment : Hilt_SendLogsFragment() {

    /**
     * activityViewModels scopes the view model to the host activity, so its sendLogs state is
     * shared with that activity's other fragments and outlives this fragment's view.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSendLogsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, container, false)

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.mailButton.setOnClickListener {
            sendLogs()
        }

        binding.wiatagButton.setOnClickListener {
            settingsViewModel.sendLogs()
        }

        // Bound to viewLifecycleOwner, so the callback stops when the view is destroyed and is
        // registered again with each new view; LiveData redelivers its last value, so an earlier
        // result can show again after recreation.
        settingsViewModel.sendLogs.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS ->
                    showInfoToast(getString(R.string.logs_sent))
                Status.ERROR ->
                    showInfoToast(it.message ?: getString(R.string.logs_not_sent))
                // The progress bar stays visible until SUCCESS or ERROR arrives, since only
                // showInfoToast hides it.
                Status.LOADING -> binding.progress.visible()
            }
        }

        return binding.root
    }

    /**
     * Each call inserts a new view at index 0, so the newest message is shown first and earlier
     * ones stay in the container.
     */
    override fun showInfoToast(label: String, icon: Int?) {
        binding.progress.gone()
        ToastInfoView(binding.sendLogsAlertsInfo.context, label)
            .also { binding.sendLogsAlertsInfo.addView(it, 0) }
    }

    private fun sendLogs() {
        // Logs of the last seven days, timestamps in seconds
        val logsFile = wiaTagLogger.getLogsFilePath(
            (System.currentTimeMillis() / 1000) - 604800,
            (System.currentTimeMillis() / 1000)
        )
        val appName = requireContext().getString(R.string.app_name)
        // Falls back to the fixed text both when the lookup throws and when versionName is null,
        // so the subject and body always carry a version string.
        val wiaTagVersion = try {
            val packageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            )
            packageInfo.versionName ?: "unknown version"
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown version"
        }
        val body = StringBuilder()
            .append("\n\n")
            .append(getString(R.string.please_describe_your_problem))
        body.append("\n\n")
            .append("Application - ")
            .append(getString(R.string.app_name))
            .append(" ")
            .append(wiaTagVersion)
            .append(" ")
            .append(requireContext().packageName)
        // Produces lines such as "Android version - 13(33)" followed by manufacturer, model and
        // device name separated by spaces.
        body.append("\n\n")
            .append("Android version - ")
            .append(Build.VERSION.RELEASE)
            .append("(")
            .append(Build.VERSION.SDK_INT)
            .append(")")
            .append("\n\n")
            .append("Device - ")
            .append(Build.MANUFACTURER)
            .append(" ")
            .append(Build.MODEL)
            .append(" ")
            .append(Build.DEVICE)
        body.append("\n\n")
        // Each part is percent-encoded on its own so spaces, newlines and '&' in the text can't
        // break the query; a subject "App: 1.2" becomes "App%3A%201.2".
        val uri = "mailto:" + Uri.encode("support@vendor.example") +
            "?subject=" + Uri.encode("$appName: $wiaTagVersion") +
            "&body=" + Uri.encode(body.toString())
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(uri)

        // An empty path or a null result from zipFile skips the attachment and leaves a plain
        // email.
        if (logsFile.isNotEmpty()) {
            zipFile(requireContext(), File(logsFile))?.let {
                intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        requireContext(),
                        "com.jalberix.wiatag.provider",
                        it
                    )
                )
                // Every activity that can handle the intent gets read and write access to the
                // archive URI, so whichever mail app the user picks in the chooser can open it.
                val resInfoList: List<ResolveInfo> =
                    requireActivity().packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    requireActivity().grantUriPermission(
                        packageName,
                        FileProvider.getUriForFile(
                            requireContext(),
                            "com.jalberix.wiatag.provider",
                            it
                        ),
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        }
        // Assigning flags replaces any set earlier, so the read-grant flag has to be added after
        // this line.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no activity can be started, a short toast reports that no email client is installed
        // instead of letting the exception escape.
        try {
            requireContext().startActivity(
                Intent.createChooser(
                    intent,
                    requireContext().getString(R.string.send_logs)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                requireContext().getString(R.string.no_email_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
