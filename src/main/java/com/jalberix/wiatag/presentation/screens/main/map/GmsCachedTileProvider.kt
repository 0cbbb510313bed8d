package com.jalberix.wiatag.presentation.screens.main.map

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jakewharton.disklrucache.DiskLruCache
import java.io.IOException

/**
 * Serves tiles of one layer from the disk cache and fetches the missing ones through
 * [provider], keeping what it fetched. A broken cache only means fetching again.
 */
class GmsCachedTileProvider(
    private val layerName: String,
    private val provider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // DiskLruCache keys allow only [a-z0-9_-].
        val key = "${layerName.lowercase()}_${zoom}_${x}_$y"
        try {
            cache.get(key)?.use { return Tile(TILE_SIZE, TILE_SIZE, it.getInputStream(0).readBytes()) }
        } catch (e: IOException) {
        }
        val tile = provider.getTile(x, y, zoom)
        val data = tile?.data
        if (tile != null && tile != TileProvider.NO_TILE && data != null) {
            try {
                cache.edit(key)?.let { editor ->
                    try {
                        editor.newOutputStream(0).use { it.write(data) }
                        editor.commit()
                    } finally {
                        editor.abortUnlessCommitted()
                    }
                }
            } catch (e: IOException) {
            }
        }
        return tile
    }

    companion object {
        private const val TILE_SIZE = 256
    }
}
