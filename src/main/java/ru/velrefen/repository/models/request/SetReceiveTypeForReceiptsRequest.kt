/*
 * Request body pairing an optional email with the receive-by-mail flag.
 */
package ru.velrefen.repository.models.request

class SetReceiveTypeForReceiptsRequest(val email: String?, val value: Boolean)
