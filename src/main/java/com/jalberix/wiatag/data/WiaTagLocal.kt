package com.jalberix.wiatag.data

/**
 * The repository's local source, provided by RepositoryModule; it holds nothing yet.
 */
class WiaTagLocal
