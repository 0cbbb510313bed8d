/*
 * Covers three pieces the main screen relies on. PermissionHelper reports a permission's state
 * across first ask, refusal and grant. GmsCachedTileProvider serves a tile from a DiskLruCache
 * after the first fetch. The map layout's binding must hold the views and layout params the map
 * screen depends on.
 */
package com.jalberix.wiatag.presentation

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jakewharton.disklrucache.DiskLruCache
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentMapBinding
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.map.GmsCachedTileProvider
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenPartsTest {

    @Test
    fun permissionIsAskedOnceThenSentToSettingsUntilGranted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val camera = Manifest.permission.CAMERA
        assertEquals(PermissionState.FIRST_TIME_PERMISSION, PermissionHelper.getPermissionState(activity, camera))
        // Before any ask the state is first-time and isNeedToAskForPermission stays false. It
        // turns true only once an ask is recorded and the permission is still missing.
        assertFalse(PermissionHelper.isNeedToAskForPermission(activity, camera))

        PermissionHelper.setFirstTimeAskingPermission(activity, camera)
        // Asked, refused, and the system offers no rationale: only the settings can grant it now.
        assertEquals(PermissionState.PERMISSION_DENIED, PermissionHelper.getPermissionState(activity, camera))
        assertTrue(PermissionHelper.isNeedToAskForPermission(activity, camera))

        shadowOf(activity.application).grantPermissions(camera)
        assertEquals(PermissionState.PERMISSION_GRANTED, PermissionHelper.getPermissionState(activity, camera))
        // Granting clears the need again.
        assertFalse(PermissionHelper.isNeedToAskForPermission(activity, camera))
    }

    @Test
    fun mapTileIsFetchedOnceThenServedFromTheDiskCache() {
        var fetches = 0
        val bytes = byteArrayOf(1, 2, 3)
        // Counts fetches and returns real bytes only on the first, so a cache hit shows as a count
        // that stays at 1.
        val source = TileProvider { _, _, _ -> fetches++; if (fetches == 1) Tile(256, 256, bytes) else TileProvider.NO_TILE }
        // Cache in a fresh temp directory: app version 1, one value per entry, 1 MiB maximum.
        val cache = DiskLruCache.open(Files.createTempDirectory("vtiles").toFile(), 1, 1, 1024 * 1024)
        val provider = GmsCachedTileProvider("OSM", source, cache)

        // Tile coordinates are x 3, y 5, zoom 4.
        assertArrayEquals(bytes, provider.getTile(3, 5, 4)!!.data)
        assertArrayEquals(bytes, provider.getTile(3, 5, 4)!!.data)
        assertEquals(1, fetches)
        // Another tile is not in the cache and goes to the source.
        assertEquals(TileProvider.NO_TILE, provider.getTile(4, 5, 4))
    }

    @Test
    fun mapLayoutHoldsTheViewsTheMapScreenCasts() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before inflating, so the theme attributes the layout refers to can
        // resolve.
        activity.setTheme(R.style.AppTheme)
        val binding = FragmentMapBinding.bind(LayoutInflater.from(activity).inflate(R.layout.fragment_map, null))
        assertNotNull(binding.mapView)
        assertNotNull(binding.frameLayout)
        assertNotNull(binding.sosWidget.itemCard)
        assertNotNull(binding.sosWidget.progressBar)
        // The recycler's params must be ConstraintLayout ones, since the map screen casts them to
        // that type.
        assertTrue(binding.widgetsRecyclerView.layoutParams is androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)
    }
}
