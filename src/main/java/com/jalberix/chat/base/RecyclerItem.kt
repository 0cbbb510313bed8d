/*
 * Base for list items that compare by view type and wrapped item; hashCode agrees with equals but
 * throws when the item is null.
 */
package com.jalberix.chat.base

abstract class RecyclerItem<T> protected constructor(val item: T, val type: Int)  {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is RecyclerItem<*>) {
            return false
        }

        if (type != other.type) {
            return false
        }

        return item == other.item
    }

    override fun hashCode(): Int {
        return item!!.hashCode()*31 + type
    }
}
