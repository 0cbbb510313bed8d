/*
 * Shows a login web page for the hosting server, builds its address on a background thread and
 * watches page loads for a redirect that carries an access token. onCreateView stores the API
 * server address in shared preferences and subscribes to the activity-scoped view model's units
 * result, and onViewCreated then starts the load. getServerUrls hands the built addresses back
 * through Callback, which installs OAuthWebViewClient on the UI thread. When that client sees the
 * redirect address with a token, it saves the token and calls tokenLogin, and the observed result
 * either navigates to the unit list or shows an error. pageFinishedCounter is shared by the
 * observer, the web client and the retry dialog.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject

@AndroidEntryPoint
class OAuthFragment : Hilt_OAuthFragment() {

    /**
     * Keys for shared preference values; this class writes only KEY_AUTH_TOKEN.
     */
    companion object {
        const val KEY_AUTH_TOKEN = "key_auth_token"
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
    }

    /**
     * Counts onPageFinished calls since the last login result or retry, so that only the first
     * finished load hides the progress bar and reveals the page.
     */
    var pageFinishedCounter: Int = 0
    lateinit var webView: WebView
    private var serverUrl: String? = null

    @Inject
    lateinit var preferences: Preferences

    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    private lateinit var binding: FragmentOauthBinding
    private var mAlertDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Obtained from the activity's ViewModelProvider, so this fragment shares the instance
        // that the activity scope holds.
        unitsAfterViewModel =
            ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)
        val fragmentBinding = DataBindingUtil.inflate<FragmentOauthBinding>(
            inflater,
            R.layout.fragment_oauth,
            container,
            false,
        )

        fragmentBinding.topAppBar.setNavigationOnClickListener {
            hideKeyboard(requireActivity())
            activity?.onBackPressed()

        }

        fragmentBinding.topAppBar.title =
            requireContext().getString(R.string.wialon_header)
        webView = fragmentBinding.loginWebView
        serverUrl = "https://hosting.wialon.com"
        binding = fragmentBinding

        // The address saved under KEY_SERVER_URL comes from the build config when set, or from a
        // fixed default otherwise; serverUrl is separate and is used only to build the login page
        // address.
        if (BuildConfig.CUSTOM_SDK_URL != null) {
            context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("KEY_SERVER_URL", BuildConfig.CUSTOM_SDK_URL)
                ?.apply()
        } else {
            context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                ?.edit()
                ?.putString("KEY_SERVER_URL", "https://hst-api.wialon.com")
                ?.apply()
        }


        // Runs for each login result. Resetting the counter lets the next page load hide the
        // progress bar again; SUCCESS navigates, ERROR shows a message when there is one, and
        // other statuses do nothing.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner, { result ->

            invisible(binding.progressBar)
            pageFinishedCounter = 0

            when (result.status) {

                Status.SUCCESS -> {
                    findNavController().navigate(
                        OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList()
                    )
                }

                Status.ERROR -> {
                    result.message?.let { showError(it) }
                }

                else -> {

                }
            }
        })

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // serverUrl was set in onCreateView, so the load starts here once the view exists.
        serverUrl?.let { loadPageAsync() }
    }

    private fun loadPageAsync() {
        visible(binding.progressBar)
        loadPage()
    }

    /**
     * A blank message only hides the progress bar, and the cast is inside try, so any exception
     * from it is swallowed.
     */
    private fun showError(message: String) {
        invisible(binding.progressBar)
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * JavaScript is enabled and the cache is cleared before each load, and that includes the
     * retries started from the error dialog.
     */
    private fun loadPage() {
        try {
            webView.settings.javaScriptEnabled = true
            webView.clearCache(true)
            getServerUrls(object : Callback {
                override fun onServerUrlResolved(
                    urlToLoad: String?,
                    redirectUrl: String?,
                    pageContent: String?
                ) {
                    // The callback arrives on the worker thread, so WebView work is posted to the
                    // UI thread; if the fragment has no activity, the safe call skips it. All
                    // three values must be non-null for the page to load.
                    activity?.runOnUiThread {
                        if (urlToLoad != null && redirectUrl != null && pageContent != null) {
                            webView.webViewClient = OAuthWebViewClient(redirectUrl);
                            webView.loadUrl(urlToLoad)
                            webView.requestFocus()
                        } else {
                            showError(getString(R.string.invalid_server_address))
                        }
                    }
                }

                override fun onSslException(error: String?) {
                    activity!!.runOnUiThread {
                        showError(getString(R.string.ssl_error))
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getServerUrls(callback: Callback) {
        Thread(Runnable label@{
            // Two language codes are remapped before they go into the URL: "sr" becomes "rs" and
            // "et" becomes "ee"; any other code passes through unchanged.
            var lang: String = Locale.getDefault().language
            when (lang) {
                "sr" -> {
                    lang = "rs"

                }
                "et" -> {
                    lang = "ee"
                }
            }
            // Only lang is joined in directly; getUrlPair fills the %s and %d slots in order:
            // server, client id, access type, redirect, activation time, duration.
            val urlFormat =
                "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=" + lang + "&duration=%d&flags=1"
            // The Bundle is new and empty, so the three getInt calls below return their defaults:
            // -1, 0 and 0.
            val extras = Bundle()
            // The first letter of the manufacturer is upper-cased and the model is appended, e.g.
            // "samsung" and "SM-G991B" give "Samsung SM-G991B".
            val clientId = java.lang.Character.toUpperCase(Build.MANUFACTURER[0])
                .toString() + Build.MANUFACTURER.substring(1) + " " + Build.MODEL
            val accessType = extras.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val activationTime = extras.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration = extras.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)

            // userCanChangeServer returns false, so the pair is built from serverUrl; the empty
            // pageContent still passes the non-null check in loadPage.
            if (!userCanChangeServer()) {
                val pair = getUrlPair(
                    urlFormat,
                    clientId,
                    accessType,
                    activationTime,
                    duration,
                    extras,
                    serverUrl!!
                )
                callback.onServerUrlResolved(pair.first, pair.second, "")
                return@label
            }
            callback.onServerUrlResolved(null, null, null)

        }).start()
    }

    private fun getUrlPair(
        url: String,
        clientId: String,
        accessType: Int,
        activationTime: Int,
        duration: Int,
        options: Bundle,
        serverAdr: String,
    ): Pair<String, String> {
        var urlToLoad: String? = null
        val redirectUrl: String =
            java.lang.String.format(Locale.US, "%s/checker.html", IDN.toASCII(serverAdr));
        try {

            urlToLoad = url.format(
                Locale.US,
                IDN.toASCII(serverAdr),
                URLEncoder.encode(clientId, "utf-8"),
                accessType,
                URLEncoder.encode(redirectUrl, "utf-8"),
                activationTime,
                duration,
            )
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
        // If encoding threw, urlToLoad is still null and the !! throws on the worker thread.
        return Pair(urlToLoad!!, redirectUrl)
    }

    private fun userCanChangeServer(): Boolean {
        return false
    }

    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String?)
    }

    /**
     * One instance is created per load around the redirect address. Both shouldOverrideUrlLoading
     * and onPageStarted call processUrl, and isTokenReceived makes sure the token is handled only
     * once.
     */
    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {
        private var isTokenReceived: Boolean = false
        var canShowPage: Boolean = true;

        private fun processUrl(url: String): Boolean {
            // The match is a prefix match against the ASCII (IDN) form of the redirect address, so
            // any query or fragment after it is allowed.
            if (url.startsWith(IDN.toASCII(mRedirectUrl)) && !isTokenReceived) {
                val parsedUrl = Uri.parse(url)
                // The regex takes only word characters after "access_token=", e.g.
                // "...checker.html#access_token=ab12&user=x" gives "ab12". getQueryParameter reads
                // only the query part, so a token in the fragment is found only by the regex.
                var authToken: String? = getAccessToken(url)
                // Fall back to the query parameter when the token is not found in the URL text
                if (authToken.isNullOrEmpty()) {
                    authToken = parsedUrl.getQueryParameter("access_token")
                }
                if (authToken == null) {
                    return false
                }
                context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putString(KEY_AUTH_TOKEN, authToken)
                    ?.apply()
                // The progress bar stays visible until the observer receives the tokenLogin
                // result.
                visible(binding.progressBar)
                unitsAfterViewModel.tokenLogin(authToken)
                isTokenReceived = true
                return true
            }
            return false
        }

        private fun getAccessToken(url: String): String {
            val p: Pattern = Pattern.compile("access_token=(\\w+)")
            val m: Matcher = p.matcher(url)
            return if (m.find()) {
                m.group(1)!!
            } else ""
        }

        /**
         * Returning true stops the WebView from loading the redirect page once the token is taken.
         * Any other URL loads normally and lets the page be shown again after an earlier error.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (processUrl(url)) {
                true
            } else {
                canShowPage = true;
                false
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            invisible(binding.progressBar)
            // Cancelling the handler stops the load, so pages with certificate errors never
            // display.
            handler.cancel()
            showError(getString(R.string.ssl_error))
        }


        /**
         * Starting from 0, the first finish raises the counter to 1 and reveals the page; later
         * finishes raise it to 2, 3 and so on and are ignored until a result or a retry resets it.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            pageFinishedCounter++
            // Only the first finished load since the last result updates the page state
            if (pageFinishedCounter < 2) {
                invisible(binding.progressBar)
                if (canShowPage) {
                    view.visibility = View.VISIBLE
                    view.requestFocus()

                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String,
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Keeps the WebView from being revealed at the next finished load.
            canShowPage = false;
            try {
                // At most one dialog is shown at a time. OK resets the counter and runs the whole
                // load again, and Cancel only closes the dialog.
                if (mAlertDialog == null || mAlertDialog?.isShowing() == false) {
                    mAlertDialog = AlertDialog.Builder(context)
                        .setMessage("error code:$errorCode")
                        .setPositiveButton(
                            context?.getString(R.string.ok),
                            DialogInterface.OnClickListener { dialog, which -> pageFinishedCounter = 0; loadPageAsync() })
                        .setNegativeButton(android.R.string.cancel, { dialog, which -> })
                        .create();
                    mAlertDialog!!.show();
                }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

}
