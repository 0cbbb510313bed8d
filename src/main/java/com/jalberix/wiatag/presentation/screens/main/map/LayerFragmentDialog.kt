/*
 * Builds a fixed list of five layer ids with their localized names and shows it through
 * LayersListAdapter. On a tap, it posts the chosen id as the navigation result and closes. Closing
 * without a tap posts nothing, since no dismiss handler sets a result.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.utils.setNavigationResult

/**
 * Lists the map layers that have tiles, with the current one (argument "layer") ticked. The
 * chosen layer id goes back to the main screen under "LayerFragmentDialog".
 */
class LayerFragmentDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_map_layers, container, false)
        // Row order follows this list, and the ids come from MapFragment.MapLayers.Layers.
        val layers = listOf(
            MapFragment.MapLayers.Layers.GOOGLE_MAPS.layer to getString(R.string.maps_layer_google_default),
            MapFragment.MapLayers.Layers.GOOGLE_MAPS_SATELLITE.layer to getString(R.string.maps_layer_google_satellite),
            MapFragment.MapLayers.Layers.GOOGLE_MAPS_TERRAIN.layer to getString(R.string.maps_layer_google_terrain),
            MapFragment.MapLayers.Layers.GOOGLE_MAPS_HYBRID.layer to getString(R.string.maps_layer_google_hybrid),
            MapFragment.MapLayers.Layers.OSM.layer to getString(R.string.maps_layer_open_street_map)
        )
        view.findViewById<RecyclerView>(R.id.layersRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // With no layer argument, 1 is taken as current, so only an entry whose id is 1 is
            // ticked.
            adapter = LayersListAdapter(layers, requireArguments().getInt(LAYER, 1)) { layer ->
                setNavigationResult(this@LayerFragmentDialog, layer, RESULT_KEY)
                // Runs in the same click, after the result has been set.
                dismiss()
            }
        }
        return view
    }

    companion object {
        /**
         * Public so the receiving screen can read the result under the same key.
         */
        const val RESULT_KEY = "LayerFragmentDialog"
        private const val LAYER = "layer"
    }
}
