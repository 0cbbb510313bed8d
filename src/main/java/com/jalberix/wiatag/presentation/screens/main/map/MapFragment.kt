/*
 * Shows a Google map with the unit's live position marker, a horizontal row of action widgets, a
 * separate SOS card, a compass button and a follow-location button, and lets the user switch base
 * layers. A root view saved in MainActivity.cachedViews by onDestroyView is reused by
 * onCreateView, so the MapView survives view recreation. A layer choice, from the layers dialog or
 * from widgetsViewModel.currentMapLayer, goes to initMapLayer, which builds a tile provider on an
 * IO coroutine (initCache) and then applies the map type or tile overlay on the main thread.
 * Location updates go through moveMarker and centerOnUnitMarker while following; gesture camera
 * moves go through cameraChanged, which can switch following off. The tile provider, tile overlay
 * and disk cache live in the companion object, so every instance of this fragment shares them.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.disklrucache.DiskLruCache
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentMapBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.vectorDrawableToBitmap
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    companion object {
        /**
         * The state is stored in targetImageView.tag; only TRACKING_AND_FOLLOWING recenters the
         * camera on each new position in moveMarker.
         */
        private enum class LocationButtonState {
            TRACKING_AND_FOLLOWING,
            TRACKING_AT_BACKGROUND,
        }

        /**
         * Written by initCache on an IO thread and read on the main thread only after cacheInitJob
         * has been awaited.
         */
        private var tileProvider: TileProvider? = null

        const val DEFAULT_CENTER_ON_ZOOM = 16

        /**
         * The tile overlay currently on the map; it is removed before a new one is added, and when
         * a fresh view is inflated.
         */
        private var mTileOverlay: TileOverlay? = null

        /**
         * Opened lazily by initCache and closed and nulled in onDestroyView, so the next layer
         * initialisation reopens it.
         */
        private var tileCache: DiskLruCache? = null
    }

    private var isReady = false

    /**
     * True when the latest camera move was started by a user gesture; the move listener calls
     * cameraChanged only then.
     */
    private var isGestureMove = false

    /**
     * Null until the getMapAsync callback in initMap runs; later map calls either null-check it or
     * use !!.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Removed and re-created on every location update in moveMarker.
     */
    private var unitMarker: Marker? = null

    /**
     * Deferred result of initCache on the IO dispatcher; job awaits it. cancelJobs cancels both
     * before a new layer starts.
     */
    var cacheInitJob: Deferred<Unit>? = null

    var job: Job? = null

    /**
     * The Layers id last chosen; null or missing values fall back to 1 (GOOGLE_MAPS) wherever it
     * is used.
     */
    var currentMapLayer: Int? = null

    private val livePositionViewModel: LivePositionViewModel by viewModels()

    private val actionsViewModel: ActionsViewModel by activityViewModels()

    private val widgetsViewModel: WidgetsViewModel by activityViewModels()

    /**
     * SOS widget currently shown; null while the card is hidden, so the card's click handlers do
     * nothing.
     */
    var sosWidgetModel : WidgetModel? = null

    lateinit var binding: FragmentMapBinding

    lateinit var widgetsAdapter: WidgetsOnMapAdapter

    @Inject
    lateinit var analytics: Analytics

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // onDestroyView stores this fragment's old root under "MapFragment"; reusing it keeps the
        // existing MapView and its map instead of inflating a new one.
        val bundleMapView = (activity as MainActivity).cachedViews["MapFragment"] as? MutableSet<View>
        val cachedFragmentView = bundleMapView?.firstOrNull()
        if(cachedFragmentView==null)
        {
            val rootView = inflater.inflate(R.layout.fragment_map, container, false)
            // A freshly inflated MapView has a new map, so the overlay reference from the previous
            // map is dropped.
            mTileOverlay?.remove()
            mTileOverlay = null

            binding = FragmentMapBinding.bind(rootView)

            // MapView needs its lifecycle forwarded by hand; onResume is forwarded in initMap and
            // onResume.
            binding.mapView.onCreate(null)


        }
        else
        {
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned again.
            if (cachedFragmentView.parent != null) {
                val parent = cachedFragmentView.parent as ViewGroup

                parent.removeView(cachedFragmentView)
                cachedFragmentView.requestLayout()
            }


            // The binding was stored in the root's tag (below), so the reused view gets back the
            // same binding object.
            binding = cachedFragmentView.tag as FragmentMapBinding

        }




        binding.root.tag=binding
        // Each non-null location redraws the unit marker and, when following, recenters on it.
        livePositionViewModel.locationData.observe(viewLifecycleOwner, Observer { location ->
            location?.let {
                moveMarker(Pair(it.latitude,it.longitude))
            }
        })

        binding.sosWidget.itemCard.setOnClickListener {
            analytics.postEvent("action","action","sos")
            sosWidgetModel?.let {
                actionsViewModel.setActionIsInProgress(it, com.jalberix.wiatag.domain.core.Result.success(true))
            }
        }

        binding.sosWidget.attentionView.setOnClickListener {
            sosWidgetModel?.let {
                actionsViewModel.setAttentionClick(it, true)
            }
        }


        // The first listener handles taps on a widget, the second handles taps on its attention
        // icon.
        widgetsAdapter = WidgetsOnMapAdapter(requireActivity(),object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel>{
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                // Label posted to analytics; widget types not listed post an empty string.
                var action = ""
                when(item.widgetType)
                {
                    WidgetModel.Companion.WidgetType.SEND_QR->{
                        action = "qrcode"
                    }
                    WidgetModel.Companion.WidgetType.SEND_POSITION->{
                        action = "location"
                    }
                    WidgetModel.Companion.WidgetType.SEND_PHOTO->{
                        action = "photo"
                    }
                    WidgetModel.Companion.WidgetType.SEND_IMAGE->{
                        action = "image"
                    }
                    else->{}
                }
                analytics.postEvent("action","action",action)
                // Photo widgets go through the take-photo state; all others are marked as an
                // action in progress.
                if(item.widgetType ==WidgetModel.Companion.WidgetType.SEND_PHOTO)
                {
                    actionsViewModel.setTakePhotoActionState(com.jalberix.wiatag.domain.core.Result.success(true),false)
                }
                else{
                    actionsViewModel.setActionIsInProgress(item, com.jalberix.wiatag.domain.core.Result.success(true))
                }
            }
        },object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel>{
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                actionsViewModel.setAttentionClick(item, true)
            }
        })

        widgetsAdapter.setHasStableIds(true)
        binding.widgetsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.widgetsRecyclerView.adapter = widgetsAdapter

        binding.compassImageView.hide()
        // Rotates the map back to north with an animation and hides the compass at once.
        binding.compassImageView.setOnClickListener {
            getCameraPosition()
            changeCameraPositionBearing(0f)
            updateCompass(0f)
        }
        // The button starts in follow mode.
        binding.targetImageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
        binding.targetImageView.setOnClickListener {

            // Going to background only changes the icon; going back to following also recenters on
            // the marker's last position, if a marker exists.
            when (it.tag) {
                LocationButtonState.TRACKING_AND_FOLLOWING -> {
                    it.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                    (it as FloatingActionButton).setImageResource(R.drawable.ic_btn_location)
                }
                LocationButtonState.TRACKING_AT_BACKGROUND -> {
                    it.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    (it as FloatingActionButton).setImageResource(R.drawable.ic_btn_near_me)

                    unitMarker?.position?.let {
                        centerOnUnitMarker(it.latitude, it.longitude)
                    }
                }
            }
        }

        // For example, with marginBottom 100 px the widget row gets 16dp + 100 px of bottom
        // margin, the button gets 100 px of bottom padding, and the map gets 100 px minus 8dp of
        // padding.
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner, {
            val marginBottom = it!!

            val params = binding.widgetsRecyclerView.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, 16f.dpToPx() + marginBottom)
            binding.widgetsRecyclerView.layoutParams = params

            binding.targetImageView.setPadding(0, 0, 0, marginBottom)

            googleMap?.setPadding(0, 0, 0, marginBottom-8f.dpToPx())
        })
        // Non-SOS widgets go to the adapter; only the last visible SOS widget is shown in the
        // separate card.
        widgetsViewModel.widgetsList.observe(viewLifecycleOwner, { result ->
            result.data?.let { widgetList ->

                val visibleWidgets = widgetList.filter { it.isVisible }

                widgetsAdapter.updateWidgets(visibleWidgets.filterNot { it.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS })

                val sosWidget = visibleWidgets.lastOrNull { it.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS }
                if(sosWidget!=null)
                {
                    showSosWidget(sosWidget)
                }
                else{
                    hideSosWidget()
                }

            }

            // This observer is registered again on every widgets update; removing the old ones
            // first keeps a single observer.
            actionsViewModel.actionIsInProgress.removeObservers(viewLifecycleOwner)
            actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner,  {
                if(it!=null){
                    // SOS progress updates sosWidgetModel in place and redraws the card; other
                    // types are matched in the adapter by widget type.
                    if(it.first.widgetType==WidgetModel.Companion.WidgetType.SEND_SOS)
                    {
                        sosWidgetModel?.apply {
                            isInProgress = it.second.data == true

                            showSosWidget(this)
                        }
                    }
                    else{
                        widgetsAdapter.setIsActionInProgress(it.first.widgetType, it.second.data == true)
                    }
                }

            })

        })

        binding.layersImageView.setOnClickListener {
            // The layers dialog returns its choice through the savedStateHandle of the
            // main_fragment back stack entry, under the key "LayerFragmentDialog".
            val navController = Navigation.findNavController(requireActivity(), R.id.nav_host)
            var currentBackStackEntry: NavBackStackEntry? = null
            // Runs when the main entry resumes, that is, after the dialog closes; a missing value
            // falls back to layer 1.
            val navBackStackEntryCallback = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME &&
                    currentBackStackEntry!!.savedStateHandle.contains("LayerFragmentDialog")) {
                    val result = currentBackStackEntry!!.savedStateHandle.get<Int>("LayerFragmentDialog")

                    initMapLayer(MapLayers.Layers.fromInt(result?:1), true)
                    widgetsViewModel.setCurrentMapLayer(result?:1)
                    currentMapLayer = result

                    // Reset the result so it is delivered only once
                    currentBackStackEntry!!.savedStateHandle.remove<Int>("LayerFragmentDialog")
                }
            }
            // Setup observer for the current back stack entry
            navController.run {
                // A new observer is added on each click; each is removed when this fragment's view
                // is destroyed.
                currentBackStackEntry = getBackStackEntry(R.id.main_fragment)
                currentBackStackEntry!!.lifecycle.addObserver(navBackStackEntryCallback)
            }

            viewLifecycleOwner.lifecycle.addObserver(
                LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        currentBackStackEntry!!.lifecycle.removeObserver(navBackStackEntryCallback)
                    }
                }
            )

            // The dialog receives the current layer, defaulting to 1.
            val action = NavMainDirections.actionGlobalMapLayerFragment(currentMapLayer?:1)

            navController.navigate(action)

        }

        // The bearing is read at touch time, and the compass is updated 100 ms later with that
        // bearing unless it was 0.
        binding.frameLayout.registerMapFrameLayoutListener(object : CatchTouchFrameLayout.CatchTouchFrameLayoutListener {
            override fun onTouch(ev: MotionEvent) {
                val cameraPosition = getCameraPosition()

                binding.frameLayout.postDelayed({
                    if (cameraPosition.bearing == 0f) {
                        return@postDelayed
                    }
                    updateCompass(cameraPosition.bearing)

                }, 100)
            }
        })


        setHasOptionsMenu(true)

        // These requests feed the widgetsList and currentMapLayer observers registered above.
        widgetsViewModel.getWidgets()

        // currentMapLayer is also stored so initMap can apply it once the map is ready.
        widgetsViewModel.currentMapLayer.observe(viewLifecycleOwner, {
            initMapLayer(MapLayers.Layers.fromInt(it.data ?: 1), true)
            currentMapLayer = it.data ?: 1
        })

        widgetsViewModel.getCurrentMapLayer()

        initMap()

        return binding.root
    }

    override fun onDestroyView() {
        // The root is kept for onCreateView to reuse, and the shared disk cache is closed.
        val bundleMapView = (activity as MainActivity).cachedViews
        bundleMapView["MapFragment"] = mutableSetOf(binding.root)

        // If close throws IOException, the error is ignored and tileCache stays set.
        tileCache?.let {
            try {
                it.close()
                tileCache = null
            } catch (ioe: IOException) {
            }
        }
        super.onDestroyView()
    }


    /**
     * Shows the card with the model's title, icon and progress state, and picks the attention icon
     * from missing permissions.
     */
    private fun showSosWidget(it:WidgetModel)
    {
        binding.sosWidget.itemCard.visible()
        sosWidgetModel = it
        binding.sosWidget.textView.text = it.getTitle(requireContext())
        binding.sosWidget.iconImageView.setImageResource(it.getIconResource())
        if(it.isInProgress){
            binding.sosWidget.progressBar.visible()
        }
        else{
            binding.sosWidget.progressBar.gone()
        }

        binding.sosWidget.attentionView.gone()
        // A missing fine-location permission shows the orange icon; a missing CALL_PHONE
        // permission then overrides it with the other icon.
        if (PermissionHelper.isNeedToAskForPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            binding.sosWidget.attentionView.visible()
            binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention_orange)
        }
        //check for CALL_PHONE permission only if an emergency number is set
        if(it.emergencyNumber.isNullOrEmpty().not()){
            if (PermissionHelper.isNeedToAskForPermission(requireActivity(), Manifest.permission.CALL_PHONE)) {
                binding.sosWidget.attentionView.visible()
                binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention)
            }
        }
    }

    /**
     * Clearing the model makes the card's click handlers do nothing.
     */
    private fun hideSosWidget()
    {
        sosWidgetModel = null
        binding.sosWidget.itemCard.gone()
    }

    /**
     * When the map is not ready the returned MapCameraPosition keeps its initial values.
     */
    fun getCameraPosition(): MapCameraPosition {
        return MapCameraPosition().apply {
            googleMap?.cameraPosition?.let { cp ->
                setLatitude(cp.target.latitude)
                setLongitude(cp.target.longitude)
                setBearing(cp.bearing)
                setZoom(cp.zoom)
            }
        }
    }

    /**
     * Keeps the current target and zoom, sets the given bearing and resets tilt to 0.
     */
    private fun changeCameraPositionBearing(newBearing: Float) {
        googleMap?.cameraPosition?.let { cp ->
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.builder()
                    .target(cp.target)
                    .zoom(cp.zoom)
                    .bearing(newBearing)
                    .tilt(0F)
                    .build()
            )
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Converts coordinates to screen pixels with the map projection; the map must already be
     * ready.
     */
    private fun toScreenLocation(latitude: Double, longitude: Double): Point =
        googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!

    /**
     * Builds a GeoRect from the south-west and north-east corners of the visible bounds.
     */
    private fun getVisibleRegion() =
        googleMap?.projection?.visibleRegion?.let {
            GeoRect(
                Position(
                    it.latLngBounds.southwest.latitude,
                    it.latLngBounds.southwest.longitude
                ),
                Position(
                    it.latLngBounds.northeast.latitude,
                    it.latLngBounds.northeast.longitude
                )
            )
        }!!

    /**
     * Rebinds every widget item when the window gets focus; it is registered in onResume and
     * removed in onPause.
     */
    private val onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { it ->
        if (it) {
            widgetsAdapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.root.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
    }

    override fun onResume() {
        super.onResume()
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        binding.mapView.onResume()
    }

    /**
     * Gives each layer the base URL and the path template used to build its tile URLs.
     */
    class MapLayers(private val layer: Layers) {
        enum class Layers(val layer: Int) {
            GOOGLE_MAPS(1),
            GOOGLE_MAPS_SATELLITE(2),
            GOOGLE_MAPS_TERRAIN(3),
            GOOGLE_MAPS_HYBRID(4),
            OSM(12),
            YANDEX(13);

            companion object {
                /**
                 * Throws NoSuchElementException for an id with no matching layer, for example 5.
                 */
                fun fromInt(value: Int) = values().first { it.layer == value }
            }
        }


        val url: String
            get() {
                // The device language code, for example "en", is passed as the hl query parameter.
                val locale = Locale.getDefault().language
                return when (layer) {
                    Layers.GOOGLE_MAPS -> "https://mt1.google.com/vt/lyrs=r&hl=$locale"
                    Layers.GOOGLE_MAPS_SATELLITE -> "https://mt1.google.com/vt/lyrs=s&hl=$locale"
                    Layers.GOOGLE_MAPS_TERRAIN -> "https://mt1.google.com/vt/lyrs=p&hl=$locale"
                    Layers.GOOGLE_MAPS_HYBRID -> "https://mt1.google.com/vt/lyrs=y&hl=$locale"
                    Layers.OSM -> "https://a.tile.openstreetmap.org"
                    else -> ""
                }
            }

        val tilePath: String
            get() = when (layer) {
                Layers.GOOGLE_MAPS,
                Layers.GOOGLE_MAPS_SATELLITE,
                Layers.GOOGLE_MAPS_TERRAIN,
                Layers.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
                Layers.OSM -> "/{Z}/{X}/{Y}.png"
                else -> ""
            }

        companion object {
            /**
             * Highest whole zoom level used for each layer; the map's zoom limit is derived from
             * it.
             */
            fun getZoomMax(layer: Layers): Int {
                return when (layer) {
                    Layers.GOOGLE_MAPS,
                    Layers.GOOGLE_MAPS_SATELLITE,
                    Layers.GOOGLE_MAPS_TERRAIN,
                    Layers.GOOGLE_MAPS_HYBRID -> 20
                    Layers.OSM -> 18
                    Layers.YANDEX -> 20
                    else -> 18
                }
            }
        }

        private fun getDensityConstant(density: Float): Int {
            return if (density <= 1.0f) {
                1
            } else if (density <= 1.5) {
                2
            } else if (density <= 2.0f) {
                3
            } else if (density <= 3.0f) {
                4
            } else if (density <= 4.0f) {
                5;
            } else {
                1;
            }
        }
    }

    /**
     * Builds square tile URLs of the given pixel size from MapLayers' base URL and path template.
     */
    inner class MapsTileProvider(val layer: MapLayers.Layers, size: Int) : UrlTileProvider(size, size) {

        private val mapLayer = MapLayers(layer)
        /**
         * Splitting on braces gives, for "/{Z}/{X}/{Y}.png", the pieces "/", "Z", "/", "X", "/",
         * "Y", ".png".
         */
        private val tilePath = mapLayer.tilePath.split("\\{|\\}".toRegex())

        /**
         * Single-character pieces are treated as placeholders, while other characters are copied
         * unchanged, so "/" still passes through as a separator.
         */
        override fun getTileUrl(x: Int, y: Int, z: Int): URL {
            val stringBuilder = StringBuilder().apply {
                append(mapLayer.url)
                tilePath.forEach { item ->
                    if (item.length == 1) {
                        when (val char = item[0]) {
                            'X' -> append(x)
                            'Y' -> append(y)
                            'Z' -> append(z)
                            'G' -> append(17 - z)
                            else -> append(char)
                        }
                    } else {
                        append(item)
                    }
                }
            }
            // MalformedURLException is rethrown as an AssertionError, which is an Error rather
            // than an Exception.
            return try {
                URL(stringBuilder.toString())
            } catch (e: MalformedURLException) {
                throw AssertionError(e)
            }
        }
    }


    /**
     * 100 MiB in bytes.
     */
    private val MAX_DISK_CACHE_BYTES = 100 * 1024 * 1024L // max size 100 MB

    private fun openDiskCache(c: Context): DiskLruCache? {
        try {
            // The "vtiles" directory in the external cache dir holds one value per entry; any
            // failure returns null, so tiles are then fetched without caching.
            return DiskLruCache.open(File(c.externalCacheDir, "vtiles"), 1, 1, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }
        return null
    }


    /**
     * Tiles are 256 by 256 pixels.
     */
    private fun getTileProvider(mapLayer: MapLayers.Layers): TileProvider {
        return MapsTileProvider(mapLayer, 256)
    }


    /**
     * Cancels the previous cache and apply coroutines so an older layer choice cannot be applied
     * after a newer one.
     */
    private fun cancelJobs() {
        cacheInitJob?.let { itjob ->
            if (itjob.isActive) cacheInitJob?.cancel()
        }
        job?.let { itjob ->
            if (itjob.isActive) job?.cancel()
        }
    }

    /**
     * Same-type Google layers return early; tile layers use MAP_TYPE_NONE, so they are always
     * reapplied.
     */
    private fun initMapLayer(mapLayer: MapLayers.Layers, isFirst: Boolean) {
        val isCurrentGoogleMapLayer = googleMap?.mapType

        val newGoogleMapLayer = when (mapLayer) {
            MapLayers.Layers.GOOGLE_MAPS -> GoogleMap.MAP_TYPE_NORMAL
            MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            MapLayers.Layers.GOOGLE_MAPS_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NONE
        }

        // clear() runs even on the early return and removes the unit marker too; moveMarker
        // re-adds it on the next location.
        googleMap?.clear()

        if (isCurrentGoogleMapLayer == newGoogleMapLayer && isCurrentGoogleMapLayer != GoogleMap.MAP_TYPE_NONE) {
            return
        }

        // Sets the process-wide http.agent property, which HttpURLConnection uses as its default
        // User-Agent.
        if (mapLayer == MapLayers.Layers.OSM) {
            val os: String =
                "(" + System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"
            System.setProperty("http.agent", "Android TAG/0.7.2 $os")
        }

        cancelJobs()

        // The IO dispatcher is used because opening the disk cache touches files.
        cacheInitJob = GlobalScope.async(Dispatchers.IO) {
            initCache(mapLayer)
        }


        job = GlobalScope.launch(Dispatchers.Main) {
            try {
                // await rethrows any failure from initCache; the catch below prints it.
                cacheInitJob?.await()
                if (mTileOverlay != null) {
                    mTileOverlay?.remove()
                    mTileOverlay = null
                }

                googleMap?.isTrafficEnabled = false
                // Google layers only set the map type; OSM and YANDEX hide the base map and draw
                // the tile overlay built by initCache.
                when (mapLayer) {
                    MapLayers.Layers.GOOGLE_MAPS -> {
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                    }

                    MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> {
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                    }

                    MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> {
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                    }

                    MapLayers.Layers.GOOGLE_MAPS_HYBRID -> {
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                    }
                    else -> {
                        googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE

                        mTileOverlay = googleMap!!.addTileOverlay(
                            TileOverlayOptions().tileProvider(tileProvider!!)
                        )
                    }
                }

                googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat())
                // The effective limit is the layer maximum plus .999, for example 18.999 for OSM,
                // just below the next whole level.
                googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat() + .999f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the raw tile provider and, once the shared disk cache is open, wraps it in
     * GmsCachedTileProvider keyed by the layer name; without a cache the raw provider is used.
     */
    private fun initCache(mapLayer: MapLayers.Layers) {
        tileProvider = getTileProvider(mapLayer)

        if (tileCache == null) {
            tileCache = openDiskCache(requireActivity().applicationContext)
        }
        if (tileCache != null) {
            tileProvider = GmsCachedTileProvider(mapLayer.name, tileProvider!!, tileCache!!)
        }

    }

    /**
     * The compass is shown only for a non-zero bearing and rotated to 360 minus the bearing, for
     * example 270 for bearing 90, with no animation.
     */
    private fun updateCompass(bearing: Float) = if (bearing == 0f) {
        binding.compassImageView.hide()
    } else {
        binding.compassImageView.show()
        ViewCompat.animate(binding.compassImageView)
            .rotation(360 - bearing)
            .withLayer()
            .setDuration(0)
            .setInterpolator(LinearInterpolator())
            .start()
    }

    /**
     * Only in follow mode: if a gesture moves the unit marker out of a central box, follow mode
     * switches off so later updates stop recentering.
     */
    fun cameraChanged() {
        if (binding.targetImageView.tag as LocationButtonState != LocationButtonState.TRACKING_AND_FOLLOWING) {
            return
        }
        unitMarker?.let { unitMarker ->
            val markerPos = unitMarker.position.latitude
            val markerPosScreen =
                toScreenLocation(markerPos, unitMarker.position.longitude)

            val visibleRegion = getVisibleRegion()
            val zone1 = toScreenLocation(
                visibleRegion.southwest.latitude,
                visibleRegion.southwest.longitude
            )
            val zone2 = toScreenLocation(
                visibleRegion.northeast.latitude,
                visibleRegion.northeast.longitude
            )

            // The south-west corner gives the left and bottom edges and the north-east corner
            // gives the top and right edges in screen pixels.
            val field = RectF(
                zone1.x.toFloat(),
                zone2.y.toFloat(),
                zone2.x.toFloat(),
                zone1.y.toFloat()
            )

            // The box is 30% of each side and centered; for a 1000x2000 field that gives (350,700)
            // to (650,1300).
            val wM = 0.3f * field.width()
            val hM = 0.3f * field.height()
            val wGap = (field.width() - wM) / 2
            val hGap = (field.height() - hM) / 2
            val rect = RectF(
                field.left + wGap,
                field.top + hGap,
                field.right - wGap,
                field.bottom - hGap
            )

            val rotation = getCameraPosition().bearing
            val matrix = Matrix()
            // mapRect replaces the box with the bounding box of its rotated version, so at 45° it
            // grows.
            matrix.setRotate(rotation, rect.centerX(), rect.centerY())
            matrix.mapRect(rect)
            if (!rect.contains(markerPosScreen.x.toFloat(), markerPosScreen.y.toFloat())) {
                binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
            }
        }
    }

    /**
     * The old marker is removed and a flat marker, centered on the position and drawn above lower
     * z-index items, is added.
     */
    private fun moveMarker(newLocation: Pair<Double,Double>) {
        unitMarker?.remove()

        val bitmap = vectorDrawableToBitmap(
            requireContext(),
            R.drawable.ic_marker
        )

        val markerOpt = MarkerOptions()
            .position(LatLng(newLocation.first, newLocation.second))
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .zIndex(27f)
            .anchor(0.5f, 0.5f)
            .flat(true)

        unitMarker = googleMap?.addMarker(markerOpt)
        unitMarker?.tag = markerOpt

        // Only follow mode moves the camera to the new position.
        if (binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
            centerOnUnitMarker(newLocation.first, newLocation.second)
        }

    }

    /**
     * The callback runs once the map is ready; only then are googleMap and the camera listeners
     * set up.
     */
    private fun initMap() {
        binding.mapView.onResume()
        binding.mapView.getMapAsync { it ->
            MapsInitializer.initialize(binding.mapView.context.applicationContext)


            it.uiSettings.isCompassEnabled =
                false // Turn the Google Maps compass off since we have our own

            it.uiSettings.isZoomControlsEnabled = false

            // Gesture moves are told apart from moves made in code, so recentering in code never
            // turns follow mode off.
            it.setOnCameraMoveStartedListener { reason ->
                isGestureMove = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE
            }

            it.setOnCameraMoveListener {
                if (isGestureMove) {
                    cameraChanged()
                }
            }

            googleMap = it
            isReady = true
            // Applies a layer that was chosen before the map existed.
            currentMapLayer?.let { layer ->
                initMapLayer(MapLayers.Layers.fromInt(layer), true)
            }
        }
    }


    /**
     * Jumps without animation to zoom 16 while keeping the current tilt and bearing.
     */
    private fun centerOnUnitMarker(latitude: Double, longitude: Double) {
        googleMap?.let {
            val cameraPosition = it.cameraPosition
            val newCameraPosition =
                CameraPosition(LatLng(latitude, longitude), DEFAULT_CENTER_ON_ZOOM.toFloat(), cameraPosition.tilt, cameraPosition.bearing)
            it.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
        }
    }


}
