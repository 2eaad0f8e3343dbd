/*
 * Runs the screen where the user types a confirmation code into a PinView and hands it to a
 * controller, which calls back through the view operations to show a code, report a wrong code,
 * offer a resend or close on success. The controller is looked up in a StateSaver under TAG in
 * onCreate, or built by getScreenController, and is put back into the StateSaver in onDestroy.
 * Subclasses change the controller, toolbar title and header text through the open hook methods.
 * Incoming RegistrationData is read from the launching Intent's extra.
 */
package ru.velrefen.screens.login.confirm_code

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.widget.TextView

import androidx.annotation.StringRes

import com.andrognito.kerningview.KerningTextView

import java.util.Locale

import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.dialogs.YesNoDialog
import ru.velrefen.mvc.StateSaver
import ru.velrefen.repository.models.RegistrationData
import ru.velrefen.screens.base.AppActivity
import ru.velrefen.screens.main.MainActivity
import ru.velrefen.widgets.PinView

open class ConfirmCodeActivity : AppActivity(), ConfirmCodeViewOperations, YesNoDialog.DialogOkListener {

    private var controller: ConfirmCodeControllerOperations<ConfirmCodeViewOperations>? = null
    private lateinit var stateSaver: StateSaver<ConfirmCodeControllerOperations<ConfirmCodeViewOperations>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        setToolbarTitle(getToolbarTitle())

        stateSaver = StateSaver(supportFragmentManager)
        // Reuse the controller kept across recreation, otherwise create a new one
        if (controller == null) {
            controller = stateSaver.get(TAG)
            if (controller == null)
                controller = getScreenController()
        }
        // The second argument is true only when the activity is being rebuilt from saved state, so
        // the controller can tell a fresh start from a restore.
        controller!!.onTakeView(this, savedInstanceState != null)
    }

    protected open fun getScreenController(): ConfirmCodeControllerOperations<ConfirmCodeViewOperations> {
        return ConfirmCodeController(registrationData)
    }

    protected open fun bindViews() {
        findViewById<TextView>(R.id.header).setText(getHeaderText())
        // The safe call means a completed PIN arriving after onDestroy has cleared the controller
        // is dropped.
        findViewById<PinView>(R.id.pin_password).setOnPinCompleteListener(PinView.OnPinCompleteListener { controller?.setPassword(it) })

        findViewById<KerningTextView>(R.id.repeat_button).setOnClickListener { controller!!.getConfirmationCodeAgain() }

        focusToPassword()
    }

    /**
     * Read from the Intent on every access, so each getScreenController call gets the extra that
     * open or the subclass launchers put in.
     */
    protected val registrationData: RegistrationData
        get() = intent.getParcelableExtra<RegistrationData>(EXTRA_REGISTRATION_DATA)

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_code
    }

    override fun showBackButton(): Boolean {
        return true
    }

    protected open fun getToolbarTitle(): String {
        return getString(R.string.login)
    }

    @StringRes
    protected open fun getHeaderText(): Int {
        return R.string.password_auth_text
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller is saved before the reference is dropped, so the next onCreate can find
        // it under TAG.
        stateSaver.put(TAG, controller)
        controller = null
    }

    override fun showPassword(password: String) {
        findViewById<PinView>(R.id.pin_password).setText(password)
        focusToPassword()
    }

    override fun closeWithSuccess() {
        MainActivity.open(this)
    }

    override fun showResentCodeQuestion(errorCode: Int) {
        // Locale.US keeps the error number in ASCII digits whatever the device locale is.
        val message = String.format(Locale.US, App.getContext().getString(R.string.try_again), errorCode)
        showYesNoDialog(message, App.getContext().getString(R.string.yes), App.getContext().getString(R.string.no), DIALOG_REQUEST_CODE_RESENT)
    }

    override fun showCodeIncorrect() {
        App.showToast(App.getContext().getString(R.string.wrong_code))
        findViewById<PinView>(R.id.pin_password).showError()
        val v = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 500 milliseconds alongside the toast and the PinView error state.
        v.vibrate(500)
    }

    /**
     * Only the resend dialog's code triggers a new request, so other request codes are ignored.
     */
    override fun onOkClicked(requestCode: Int) {
        if (requestCode == DIALOG_REQUEST_CODE_RESENT) {
            controller?.getConfirmationCodeAgain()
        }
    }

    private fun focusToPassword() {
        findViewById<PinView>(R.id.pin_password).requestFocus()
    }

    companion object {

        private val TAG = ConfirmCodeActivity::class.java.name
        const val EXTRA_REGISTRATION_DATA = "ConfirmCodeActivity.EXTRA_REGISTRATION_DATA"
        const val DIALOG_REQUEST_CODE_RESENT = 1210

        /**
         * JvmStatic lets Java callers use ConfirmCodeActivity.open directly.
         */
        @JvmStatic
        fun open(context: Context, registrationData: RegistrationData) {
            val intent = Intent(context, ConfirmCodeActivity::class.java)
            intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData)
            context.startActivity(intent)
        }
    }
}
