/*
 * Registration variant of the confirmation screen: it only swaps in
 * ConfirmCodeRegistrationController, the registration toolbar title and header text. Everything
 * else is inherited, including opening MainActivity on success.
 */
package ru.velrefen.screens.login.confirm_code

import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes

import kotlin.jvm.JvmStatic

import ru.velrefen.R
import ru.velrefen.repository.models.RegistrationData

class ConfirmCodeRegistrationActivity : ConfirmCodeActivity() {

    override fun getScreenController(): ConfirmCodeControllerOperations<ConfirmCodeViewOperations> =
        ConfirmCodeRegistrationController(registrationData)

    override fun getToolbarTitle(): String = getString(R.string.registration)

    @StringRes
    override fun getHeaderText(): Int = R.string.password_reg_text

    companion object {
        @JvmStatic
        fun openScreen(context: Context, registrationData: RegistrationData) {
            val intent = Intent(context, ConfirmCodeRegistrationActivity::class.java)
            intent.putExtra(EXTRA_REGISTRATION_DATA, registrationData)
            context.startActivity(intent)
        }
    }
}
