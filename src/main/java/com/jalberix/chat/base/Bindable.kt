/*
 * A view holder that fills its views from one item of type T.
 */
package com.jalberix.chat.base

interface Bindable<T> {
    fun bind(data: T)
}
