/*
 * Lets the user choose between receiving by mail or by email and enter an email address, passing
 * each choice to a SummarySettingsEmailController built from the PersonalAccount in the fragment
 * arguments. The fragment copies widget events into the controller's newEmail and receiveByMail
 * and calls onSaveClicked. It implements SummarySettingsEmailViewOperations so the controller can
 * set the initial state, show errors, open a dialog and close the screen. Listeners are attached
 * before onTakeView, so values pushed through setInitialState reach the controller again through
 * them. On detach or destroy the controller loses its view and is dropped.
 */
package ru.velrefen.screens.summary

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.widget_bottom_summary_settings.view.*

import ru.velrefen.R
import ru.velrefen.dialogs.InfoDialogFragment
import ru.velrefen.repository.models.PersonalAccount
import ru.velrefen.screens.base.AppFragment
import ru.velrefen.utils.isGone
import ru.velrefen.utils.isVisible
import ru.velrefen.widgets.SimpleTextWatcher

class SummarySettingsEmailFragment : AppFragment(), SummarySettingsEmailViewOperations {

	private var controller: SummarySettingsEmailController<SummarySettingsEmailViewOperations>? = null

	override fun getLayoutId(): Int = R.layout.widget_bottom_summary_settings

	override fun clearStackBeforeOpen(): Boolean = false

	override fun onCreateViewCustom(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?, view: View?) {
		// The controller is built only while none exists, so a recreated view keeps the same
		// controller and its entered state.
		if (controller == null) {
			// Requires arguments created by getInstance; without them the !! throws.
			val account = arguments!!.getParcelable<Parcelable>(ARGS_PERSONAL_ACCOUNT) as PersonalAccount
			controller = SummarySettingsEmailController(account)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Every edit copies the whole current text into the controller, so newEmail always matches
		// the field.
		requireView().emailEnter.addTextChangedListener(object : SimpleTextWatcher() {
			override fun afterTextChanged(editable: Editable) {
				controller?.newEmail = editable.toString()
			}
		})

		// Only the two known ids are handled: mail hides the disclaimer and address field, email
		// shows them.
		requireView().group.setOnCheckedChangeListener { _, checkedId ->
			when (checkedId) {
				R.id.byMail -> {
					requireView().disclaimer.isGone(true)
					requireView().emailEnterLayout.isGone(true)
					controller?.receiveByMail = true
				}
				R.id.byEmail -> {
					requireView().disclaimer.isVisible(true)
					requireView().emailEnterLayout.isVisible(true)
					controller?.receiveByMail = false
				}
			}
		}

		requireView().saveButton.setOnClickListener {
			controller?.onSaveClicked()
		}

		// The flag tells the controller whether the fragment is being restored from saved state.
		controller?.onTakeView(this, savedInstanceState != null)
	}

	override fun setInitialState(email: String?) {
		if (email == null) {
			requireView().group.check(R.id.byMail)
		} else {
			requireView().group.check(R.id.byEmail)
			requireView().emailEnter.setText(email)
		}
	}

	override fun hideEmailFieldError() {
		requireView().emailEnterLayout.isErrorEnabled = false
	}

	override fun showEmailFieldErrorEmpty() {
		requireView().emailEnterLayout.isErrorEnabled = true
		requireView().emailEnterLayout.error = getString(R.string.edit_email_error_empty)
	}

	override fun showEmailFieldErrorNotValid() {
		requireView().emailEnterLayout.isErrorEnabled = true
		requireView().emailEnterLayout.error = getString(R.string.edit_email_error_not_valid)
	}

	override fun showInfoDialog() {
		InfoDialogFragment.getInstance(
			getString(R.string.edit_email_dialog_title),
			getString(R.string.edit_email_dialog_description),
			R.string.button_understand
		).show(requireActivity().supportFragmentManager, "info_dialog")
	}

	/**
	 * Closing is delegated to a parent implementing OnUpdateDataScreen; with any other parent
	 * nothing happens.
	 */
	override fun closeScreen() {
		(parentFragment as? OnUpdateDataScreen)?.updateDataScreen()
	}

	override fun onDetach() {
		detachViewInController()
		super.onDetach()
	}

	override fun onDestroy() {
		detachViewInController()
		super.onDestroy()
	}

	/**
	 * Nulling the controller makes a second call, from onDetach and then onDestroy, do nothing.
	 */
	private fun detachViewInController() {
		controller?.onLossView()
		controller = null
	}

	companion object {
		private const val ARGS_PERSONAL_ACCOUNT = "ARGS_PERSONAL_ACCOUNT"

		@JvmStatic
		fun getInstance(personalAccount: PersonalAccount): SummarySettingsEmailFragment {
			val fragment = SummarySettingsEmailFragment()
			val bundle = Bundle()
			bundle.putParcelable(ARGS_PERSONAL_ACCOUNT, personalAccount)
			fragment.arguments = bundle
			return fragment
		}
	}

	interface OnUpdateDataScreen {
		fun updateDataScreen()
	}
}
