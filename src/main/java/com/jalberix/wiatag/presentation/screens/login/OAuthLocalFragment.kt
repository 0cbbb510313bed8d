/*
 * Lets the user enter a server address, finds which of https or http serves a login page
 * mentioning "oauth", loads that page in a WebView, and catches the redirect that carries an
 * access token. The path runs from the address button through updateServerUrl, loadPageAsync and
 * loadPage to getServerUrls. getServerUrls probes the server on a background thread and reports
 * through a Callback. That callback switches back to the UI thread and installs an
 * OAuthWebViewClient for the chosen redirect address. The client stores the token and passes it to
 * the activity-scoped view model, whose LiveData result either navigates to the unit list or shows
 * an error. isInputsShown is shared by back handling and the WebView's reveal on page finish.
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
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

@AndroidEntryPoint
class OAuthLocalFragment : Hilt_OAuthLocalFragment() {
    var pageFinishedCounter = 0
    private lateinit var binding: FragmentOauthLocalBinding
    /**
     * Null until the user submits an address; getServerUrls trims it, then replaces it with the
     * scheme-prefixed address that answered.
     */
    private var serverUrl: String? = null
    private var mServerUrlEditText: EditText? = null
    /**
     * Decides whether back leaves the screen or returns to the form, and whether a finished page
     * may be shown.
     */
    var isInputsShown: Boolean = true
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    /**
     * Kept so that onReceivedError never stacks a second dialog while one is showing.
     */
    private var mAlertDialog: AlertDialog? = null

    /**
     * Both methods are called from the probing thread, so implementations must switch to the UI
     * thread before touching views.
     */
    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, loginPageContent: String?)
        fun onSslException(error: String)
    }

    private fun hideInput() {
        gone(binding.hostInputGroup)
        isInputsShown = false
    }

    /**
     * Hides the WebView and progress bar, so the user is back at the address form without leaving
     * the screen.
     */
    private fun showInputs() {
        isInputsShown = true
        visible(binding.hostInputGroup)
        invisible(binding.progressBar)
        invisible(binding.loginWebView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // While the WebView is showing, the first back press returns to the form; a second press
        // pops the screen.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isInputsShown) findNavController().popBackStack()
                else showInputs()
            }
        }
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // Scoped to the activity, so the same view model instance outlives this fragment's view.
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(
            UnitsAfterLoginViewModel::class.java
        )
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_oauth_local,
            container, false
        )
        binding.topAppBar.setNavigationOnClickListener { this.activity?.onBackPressed() }
        binding.topAppBar.title = requireContext().getString(R.string.wialon_local_header)

        mServerUrlEditText = binding.serverUrlEditText
        binding.updateServerUrlImageButton.setOnClickListener {
            updateServerUrl(binding.serverUrlEditText)
            hideInput()
        }

        // Each result hides the progress bar; SUCCESS navigates, ERROR shows its message, and
        // other statuses are ignored.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner) {
            invisible(binding.progressBar)
            pageFinishedCounter = 0
            when (it.status) {
                Status.SUCCESS -> findNavController().navigate(OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList())
                Status.ERROR -> it.message?.let { message -> showError(message) }
                else -> {}
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // serverUrl is a fragment field, so when the view is rebuilt for a kept fragment, the last
        // address is probed again.
        if (serverUrl != null) {
            loadPageAsync()
        }
    }

    private fun updateServerUrl(serverEditText: EditText) {
        // Lowercased using the default locale before probing.
        serverUrl = serverEditText.text.toString().lowercase(Locale.getDefault())
        loadPageAsync()
    }

    private fun loadPageAsync() {
        visible(binding.progressBar)
        loadPage()
    }

    /**
     * Enables JavaScript and clears the cache before resolving; any exception during this setup is
     * swallowed.
     */
    private fun loadPage() {
        try {
            val settings = binding.loginWebView.settings
            settings.javaScriptEnabled = true
            binding.loginWebView.clearCache(true)

            getServerUrls(object : Callback {
                override fun onServerUrlResolved(
                    urlToLoad: String?,
                    redirectUrl: String?,
                    loginPageContent: String?
                ) {
                    activity?.runOnUiThread {
                        // All three are null when no candidate address returned a page containing
                        // "oauth".
                        if (urlToLoad == null || redirectUrl == null || loginPageContent == null) {
                            showError(getString(R.string.invalid_server_address))
                        } else {
                            // A new client is made for each load, so isTokenReceived and
                            // canShowPage start fresh.
                            binding.loginWebView.webViewClient = OAuthWebViewClient(redirectUrl)
                            binding.loginWebView.loadUrl(urlToLoad)
                            mServerUrlEditText?.setText(serverUrl)
                            binding.loginWebView.requestFocus()
                        }
                    }
                }

                override fun onSslException(error: String) {
                    this@OAuthLocalFragment.activity?.runOnUiThread { showError(getString(R.string.ssl_error)) }
                }
            })
        } catch (ignored: Exception) {
        }
    }

    private fun showError(error: String) {
        invisible(binding.progressBar)
        // A blank message only hides the progress bar.
        if (!error.isBlank()) {
            try {
                (requireActivity() as MainActivity).showError(error)
            } catch (ignored: Exception) {
            }
        }
    }

    private fun getServerUrls(callback: Callback) {
        // The probing runs off the main thread because Android rejects network calls made on it.
        Thread {
            // Placeholders, in order: server, client id, access type, redirect URI, activation
            // time; lang is appended as text, then the duration placeholder follows.
            var checkUrl =
                "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang="

            var lang = Locale.getDefault().language

            // The language code is remapped for two languages: "sr" becomes "rs" and "et" becomes
            // "ee".
            when (lang) {
                "sr" -> lang = "rs"
                "et" -> lang = "ee"
            }

            checkUrl += "$lang"
            checkUrl += "&duration=%d&flags=1"

            // args is a new, empty Bundle, so the reads below return their defaults: accessType
            // -1, time 0 and duration 0.
            val args = Bundle()
            val manufacturer = Build.MANUFACTURER
            // For example, manufacturer "samsung" and model "SM-X" give the client id "Samsung
            // SM-X".
            val capitalizedManufacturer =
                manufacturer[0].uppercaseChar().toString() + manufacturer.substring(1)
            val clientId = "$capitalizedManufacturer ${Build.MODEL}"

            val accessType: Int = args.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val time: Int = args.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration: Int = args.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)
            // Insertion order is kept, which is what makes the https entry the first one tried.
            val urls = linkedMapOf<String, Pair<String, String>>()
            // Only one trailing slash is removed: "host/" becomes "host".
            if (serverUrl!!.endsWith("/")) {
                serverUrl = serverUrl!!.dropLast(1)
            }
            val serverAdr = serverUrl!!.replaceFirst("www.", "")
                .replace("http://", "")
                .replace("https://", "")
                .replace(" ", "")
            // https is tried first; the first address whose page mentions oauth is used. An
            // address given with https is never tried over plain http.
            urls["https://$serverAdr"] =
                getUrlPair(checkUrl, clientId, accessType, time, duration, args, "https://$serverAdr")

            if (!serverUrl!!.startsWith("https://")) {
                urls["http://$serverAdr"] =
                    getUrlPair(checkUrl, clientId, accessType, time, duration, args, "http://$serverAdr")
            }

            // If getContent throws, which it does only for errors whose text contains "SSL", the
            // whole probe ends with an SSL error and http is not tried.
            for ((url, value) in urls) {
                val content: String?
                try {
                    content = getContent(value.first)
                } catch (e: Exception) {
                    callback.onSslException(e.toString())
                    return@Thread
                }
                // The match is a case-sensitive substring test on the page body.
                if (content != null && content.contains("oauth")) {
                    // Stored with its scheme under KEY_SERVER_URL; if the fragment has no context,
                    // nothing is saved.
                    serverUrl = url
                    context?.getSharedPreferences(
                        "unit_preferences",
                        Context.MODE_PRIVATE
                    )
                        ?.edit()
                        ?.putString("KEY_SERVER_URL", serverUrl)?.apply()
                    callback.onServerUrlResolved(value.first, value.second, content)
                    return@Thread
                }
            }
            callback.onServerUrlResolved(null, null, null)
        }.start()
    }

    private fun getUrlPair(
        url: String,
        clientId: String,
        accessType: Int,
        time: Int,
        duration: Int,
        args: Bundle,
        serverAdr: String
    ): Pair<String, String> {
        val urlRd = String.format(Locale.US, "%s/checker.html", toAsciiUrl(serverAdr))
        var urlToLoadFinal: String? = null

        try {
            // The client id and redirect address are URL-encoded, so "Samsung SM-X" goes into the
            // URL as "Samsung+SM-X".
            urlToLoadFinal = String.format(
                Locale.US,
                url,
                toAsciiUrl(serverAdr),
                URLEncoder.encode(clientId, "utf-8"),
                accessType,
                URLEncoder.encode(urlRd, "utf-8"),
                time,
                duration
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // When a user name is present, it is added to the login URL as a user parameter.
        val userName = args.getString("WialonAccountGeneral.KEY_EXISTS_USER")
        if (userName != null) {
            var userNameToPast = userName
            if (userNameToPast.contains("\\")) {
                userNameToPast = userNameToPast.split("\\\\")[0]
            }
            urlToLoadFinal += "&user=$userNameToPast"
        }
        // The result is the login URL to load, paired with the redirect prefix that
        // OAuthWebViewClient watches for.
        return Pair(urlToLoadFinal!!, urlRd)
    }

    /**
     * Only the part after "://" is passed to IDN.toASCII; the scheme is kept unchanged, and an
     * address without a scheme is converted whole.
     */
    private fun toAsciiUrl(address: String): String {
        val schemeEnd = address.indexOf("://")
        if (schemeEnd < 0) return IDN.toASCII(address)
        return address.substring(0, schemeEnd + 3) + IDN.toASCII(address.substring(schemeEnd + 3))
    }

    /**
     * Returns null on ordinary failures but rethrows any exception whose text contains "SSL", so
     * getServerUrls can report an SSL error.
     */
    private fun getContent(urlToLoad: String): String? {
        var content: String? = null
        try {
            val urlConnection = URL(urlToLoad).openConnection()
            val `in` = BufferedReader(
                InputStreamReader(
                    urlConnection.getInputStream()
                )
            )
            `in`.use {
                val str = StringBuilder()
                var inputLine: String? = null
                // Lines are appended without separators, so the body loses its line breaks; that
                // does not affect the "oauth" test.
                while (`in`.readLine()?.let { inputLine = it } != null) str.append(inputLine)
                content = str.toString()
            }
        } catch (e: Exception) {
            if (e.toString().contains("SSL")) {
                throw e
            }
            e.printStackTrace()
        }
        return content
    }

    /**
     * mRedirectUrl is the checker.html address; any navigation starting with it is treated as the
     * token redirect.
     */
    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {
        /**
         * Set to false after an SSL or load error, so onPageFinished keeps the WebView hidden;
         * reset when a normal URL is about to load.
         */
        var canShowPage = true
        /**
         * shouldOverrideUrlLoading and onPageStarted both call processUrl, and this flag makes the
         * token be handled once.
         */
        private var isTokenReceived = false

        private fun processUrl(url: String?): Boolean {
            val redirectUrlPair = IDN.toASCII(mRedirectUrl)
            if (url!!.startsWith(redirectUrlPair) && !isTokenReceived) {
                val uriUrl = Uri.parse(url)

                // The regex result is tried first, and the query parameter is used only when it is
                // empty.
                var accessToken: String? = getAccessToken(url)
                if (accessToken == null || accessToken.isEmpty()) {
                    accessToken = uriUrl.getQueryParameter("access_token")
                }
                // An empty token shows an error but still blocks the page; isTokenReceived stays
                // false, so a later redirect can try again.
                if (accessToken.isNullOrEmpty()) {
                    showError(getString(R.string.error))
                    return true
                }
                context?.getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                )
                    ?.edit()
                    ?.putString("key_auth_token", accessToken)?.apply()
                // The progress bar stays up until the view model's result reaches the observer in
                // onCreateView.
                visible(binding.progressBar)
                unitsAfterViewModel.tokenLogin(accessToken)
                isTokenReceived = true
                return true
            }
            return false
        }

        /**
         * Never returns null: for "...?access_token=abc123&x=1" it returns "abc123", and with no
         * match it returns "". \w+ stops at any character other than a letter, digit or
         * underscore.
         */
        private fun getAccessToken(url: String): String {
            val pattern = Pattern.compile("access_token=(\\w+)")
            val matcher = pattern.matcher(url)

            var token = ""
            if (matcher.find()) {
                token = matcher.group(1)!!
            }
            return token
        }

        /**
         * Returning true stops the WebView from loading the redirect page; every other URL loads
         * normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var resultToOverride: Boolean
            resultToOverride = processUrl(url)
            if (resultToOverride) {
                return true
            } else {
                resultToOverride = false
            }
            canShowPage = true
            return resultToOverride
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Catches redirects that never pass through shouldOverrideUrlLoading; the result is
            // ignored, so that page still starts loading.
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling refuses the certificate, and canShowPage keeps the failed page hidden.
            handler.cancel()
            canShowPage = false
            showError(getString(R.string.ssl_error))
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            invisible(binding.progressBar)

            // The page is revealed only after a load with no error, and only if the user has not
            // gone back to the form.
            if (canShowPage && !isInputsShown) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            canShowPage = false
            // The error code reaches the activity's error display as well as the retry dialog
            // below.
            showError("error: $errorCode")
            try {
                if (mAlertDialog != null && mAlertDialog!!.isShowing()) {
                    return
                }
                // OK re-runs the whole probe through loadPageAsync; Cancel only closes the dialog.
                val dialogBuilder = AlertDialog.Builder(this@OAuthLocalFragment.context)
                    .setMessage(getString(R.string.error))
                    .setPositiveButton(getString(R.string.ok)) { dialogInterface: DialogInterface?, i: Int -> loadPageAsync() }
                    .setNegativeButton(android.R.string.cancel) { dialogInterface: DialogInterface?, i: Int -> }
                mAlertDialog = dialogBuilder.create()
                mAlertDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
