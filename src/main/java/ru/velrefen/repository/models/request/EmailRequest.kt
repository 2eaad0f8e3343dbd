/*
 * Request body carrying a single email address for resending receipts.
 */
package ru.velrefen.repository.models.request

class EmailRequest(val email: String)
