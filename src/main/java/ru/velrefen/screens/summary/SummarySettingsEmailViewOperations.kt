/*
 * Callbacks a controller uses to drive the email settings screen's widgets, errors and closing.
 */
package ru.velrefen.screens.summary

import ru.velrefen.mvc.MVC

interface SummarySettingsEmailViewOperations : MVC.ViewOperations {
	fun setInitialState(email: String?)
	fun showEmailFieldErrorEmpty()
	fun showEmailFieldErrorNotValid()
	fun hideEmailFieldError()
	fun showInfoDialog()
	fun closeScreen()
}
