/*
 * Confirms a code for a phone number change, reusing the base screen with its own controller,
 * toolbar title and header text. It also shows a cancel button. On success it returns RESULT_OK to
 * the caller and finishes instead of opening MainActivity. getIntent only builds the Intent, so
 * the caller chooses how to launch it and receive that result.
 */
package ru.velrefen.screens.login.confirm_code

import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes

import com.andrognito.kerningview.KerningTextView

import ru.velrefen.R
import ru.velrefen.repository.models.RegistrationData
import ru.velrefen.utils.isVisible

class ConfirmCodeForUpdatePhoneActivity : ConfirmCodeActivity() {
    override fun getScreenController(): ConfirmCodeControllerOperations<ConfirmCodeViewOperations> =
        ConfirmCodeForUpdatePhoneController(registrationData)

    override fun bindViews() {
        super.bindViews()
        findViewById<KerningTextView>(R.id.cancel_button).isVisible(true)

        findViewById<KerningTextView>(R.id.cancel_button).setOnClickListener {
            // The PIN field took focus in bindViews, so the keyboard is hidden before leaving the
            // screen.
            hideKeyboard()
            finish()
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.confirm_phone_for_update_phone_toolbar)

    override fun closeWithSuccess() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        finish()
    }

    @StringRes
    override fun getHeaderText(): Int = R.string.confirm_code_for_update_phone_description

    companion object {
        fun getIntent(context: Context, registrationData: RegistrationData): Intent {
            val intent = Intent(context, ConfirmCodeForUpdatePhoneActivity::class.java)
            intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData)
            return intent
        }
    }
}
