/*
 * Finds a page's favicon link element in a parsed HTML head. It first picks the rel kind: the
 * first Favicon key, in declaration order, that matches any element. Among those matches, the
 * element whose sizes attribute declares the largest width wins; otherwise the first match is
 * used.
 */
package com.jalberix.chat.linkpreview

import org.jsoup.nodes.Element
import org.jsoup.select.Elements

const val ATTRIBUTE_REL = "rel"
const val ATTRIBUTE_HREF = "href"
const val ATTRIBUTE_SIZES = "sizes"

const val ATTRIBUTE_PROPERTY = "property"

internal fun findFaviconElement(head: Element): Element? {
    val relElements = findRelElements(head)
    return if (relElements.isNotEmpty()) {
        val relIconElements = relElements.filter { element -> element.hasAttr(ATTRIBUTE_SIZES) }
        // When no sizes value parses to a positive number, findIconSizeElement returns null and
        // the first rel match is used.
        findIconSizeElement(relIconElements) ?: relElements[0]
    } else {
        null
    }
}

// Returns the elements of the first favicon rel kind that is present in the head
private fun findRelElements(head: Element): Elements {
    var elements = Elements()

    Favicon.values().forEach { favicon ->
        elements = head.getElementsByAttributeValue(ATTRIBUTE_REL, favicon.key)
        if (elements.isNotEmpty()) {
            return elements
        }
    }
    return elements
}

// Picks the element whose "sizes" attribute declares the largest width
private fun findIconSizeElement(sizes: List<Element>): Element? {
    var bestSize = 0
    var bestElement: Element? = null
    (sizes
        .filter { element -> element.attr(ATTRIBUTE_SIZES).isNotEmpty() })
        .forEach {
        var sizeString = it.attr(ATTRIBUTE_SIZES)
        if (sizeString.isNotEmpty()) {
            // Takes the width before the first x, so "32x32" or "32X32" gives 32, while "any"
            // gives null and is skipped.
            var size = sizeString.split("x", ignoreCase = true)[0].toIntOrNull()
            if (size != null && size > bestSize) {
                bestSize = size
                bestElement = it
            }
    }}
    return bestElement
}
