/*
 * Lets code that Hilt does not inject get the WiaTagLogger from Hilt's SingletonComponent.
 */
package com.jalberix.wiatag.services

import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LoggerEntryPoint {
    fun getWiaTagLogger(): WiaTagLogger
}
