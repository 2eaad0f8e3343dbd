/*
 * Maps a string to the PaymentInfo.Type whose name matches exactly, else null.
 */
package ru.velrefen.utils

import ru.velrefen.repository.models.PaymentInfo

object PaymentTypeHelper {

    fun defineType(value: String): PaymentInfo.Type? {
        PaymentInfo.Type.values().forEach { if (it.name == value) return it }
        return null
    }
}
