/*
 * Hosts the email-editing screen inside a parent fragment. It builds an EditEmailController from
 * the User passed in its arguments and forwards typing and button taps to it. As an
 * EditEmailViewOperations, it lets the controller push the text, the field errors, an info dialog
 * and the saved user back to the screen. The saved user reaches the parent through
 * OnUserDataChangedListener, and cancel reaches it through OnSlidingLayoutListener. The controller
 * is released in onDetach or onDestroy.
 */
package ru.velrefen.screens.profile.edit.email

import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import ru.velrefen.R
import ru.velrefen.dialogs.InfoDialogFragment
import ru.velrefen.repository.models.User
import ru.velrefen.screens.base.AppFragment
import ru.velrefen.screens.profile.OnSlidingLayoutListener
import ru.velrefen.screens.profile.edit.OnUserDataChangedListener
import ru.velrefen.widgets.SimpleTextWatcher

class EditEmailFragment : AppFragment(), EditEmailViewOperations {

    private var controller: EditEmailController<EditEmailViewOperations>? = null

    companion object {
        const val ARGS_USER = "ARGS_USER"

        @JvmStatic
        fun getInstance(user: User): EditEmailFragment {
            return EditEmailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_USER, user)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.widget_bottom_edit_email

    override fun clearStackBeforeOpen() = false

    override fun onCreateViewCustom(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?, view: View) {
        // The controller is built only when none exists, so an existing controller is reused if
        // the view is recreated.
        if (controller == null) controller = EditEmailController(arguments!!.getParcelable<Parcelable>(ARGS_USER) as User)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument tells the controller whether the view is being restored from saved
        // state.
        controller?.onTakeView(this, savedInstanceState != null)

        this.view!!.findViewById<EditText>(R.id.emailEnter).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                // Every change reaches the controller, including text set by showEmail and the
                // empty text left after the clear button.
                controller?.setEmail(editable.toString())
            }
        })

        // Clearing the field fires the watcher above with an empty string.
        this.view!!.findViewById<ImageView>(R.id.clearButton).setOnClickListener { this.view!!.findViewById<EditText>(R.id.emailEnter).text.clear() }

        this.view!!.findViewById<TextView>(R.id.cancelButton).setOnClickListener { justCloseScreen() }

        this.view!!.findViewById<Button>(R.id.actionButton).setOnClickListener { controller?.actionButtonClicked() }
    }

    override fun showEmail(email: String) {
        view!!.findViewById<EditText>(R.id.emailEnter).setText(email)
    }

    override fun hideEmailFieldError() {
        // This re-enables the action button that showEmailFieldErrorEmpty disables.
        view!!.findViewById<Button>(R.id.actionButton).isEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.emailEnterLayout).isErrorEnabled = false
    }

    override fun showEmailFieldErrorEmpty() {
        view!!.findViewById<Button>(R.id.actionButton).isEnabled = false
        view!!.findViewById<TextInputLayout>(R.id.emailEnterLayout).isErrorEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.emailEnterLayout).error = getString(R.string.edit_email_error_empty)
    }

    /**
     * Unlike the empty case, the action button stays enabled here.
     */
    override fun showEmailFieldErrorNotValid() {
        view!!.findViewById<TextInputLayout>(R.id.emailEnterLayout).isErrorEnabled = true
        view!!.findViewById<TextInputLayout>(R.id.emailEnterLayout).error = getString(R.string.edit_email_error_not_valid)
    }

    override fun showInfoDialog() {
        InfoDialogFragment.getInstance(getString(R.string.edit_email_dialog_title), getString(R.string.edit_email_dialog_description), R.string.button_understand)
                .show(requireActivity().supportFragmentManager, "info_dialog")
    }

    /**
     * The screen does not close itself; the user is only handed to the parent, and nothing happens
     * if the parent does not implement OnUserDataChangedListener.
     */
    override fun closeScreenWithSuccess(user: User) {
        val fragment = parentFragment
        if (fragment is OnUserDataChangedListener)
            fragment.onUserChanged(user)
    }

    /**
     * Cancel only asks the parent to hide its sliding layout, and it does nothing if the parent
     * does not implement OnSlidingLayoutListener.
     */
    private fun justCloseScreen() {
        val fragment = parentFragment
        if (fragment is OnSlidingLayoutListener)
            fragment.hideLayout()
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
     * Setting the field to null makes a second call a no-op and makes onCreateViewCustom build a
     * fresh controller next time.
     */
    private fun detachViewInController() {
        controller?.onLossView()
        controller = null
    }
}
