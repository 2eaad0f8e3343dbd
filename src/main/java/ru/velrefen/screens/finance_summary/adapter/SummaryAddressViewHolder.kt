/*
 * Binds one ConfigurationItem to a summary list row, showing the address text, an account label
 * and, when account-system integration is enabled, a receipt-delivery block. The integration flag
 * is fixed at construction, so a holder treats that block the same way for every item it binds.
 * Taps on settings and resend-email are forwarded to the listener with the item's PersonalAccount,
 * and the requests themselves are left to the listener's implementer.
 */
package ru.velrefen.screens.finance_summary.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import kotlinx.android.extensions.LayoutContainer
import ru.velrefen.App
import ru.velrefen.R
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.repository.models.ConfigurationItem
import ru.velrefen.repository.models.PersonalAccount
import ru.velrefen.utils.isGone

class SummaryAddressViewHolder(override val containerView: View,
                               private val isAccountSystemIntegrationEnable: Boolean,
                               private val listener: OnSummaryAddressClickListener)
    : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

    private val context = containerView.context

    fun bind(configurationItem: ConfigurationItem) {

        containerView.findViewById<TextView>(R.id.address).text = StringsHelper.getAddressWithoutCity(configurationItem.address.location)

        // Without an account the row shows a generic caption. With an account, the localized label
        // is followed directly by the account number, with no separator added here.
        if (configurationItem.personalAccount == null) {
            containerView.findViewById<TextView>(R.id.addressAccount).setText(R.string.summary_screen_account)
        } else {
            containerView.findViewById<TextView>(R.id.addressAccount).text = "${App.getContext().getString(R.string.summary_screen_account_number)}${configurationItem.personalAccount!!.number}"
        }

        // Each bind rewrites every visibility flag in this branch, because RecyclerView reuses
        // holders across rows with different accounts.
        if (isAccountSystemIntegrationEnable) {
            containerView.findViewById<ImageView>(R.id.emailAtIcon).isGone(configurationItem.personalAccount == null)
            containerView.findViewById<ImageView>(R.id.settingsIcon).isGone(configurationItem.personalAccount == null)
            containerView.findViewById<TextView>(R.id.receiptEmail).isGone(configurationItem.personalAccount == null)
            // Delivery by mail selects the by-mail caption and the ic_mail icon. Otherwise the
            // caption is formatted with receiptsEmail and the ic_mail_at icon is used.
            containerView.findViewById<TextView>(R.id.receiptEmail).text = if (configurationItem.personalAccount?.receiveReceiptByMail == true) {
                context.getString(R.string.summary_screen_receipts_by_mail)
            } else {
                context.getString(R.string.summary_screen_receipts_by_email, configurationItem.personalAccount?.receiptsEmail)
            }

            val emailIconId = if (configurationItem.personalAccount?.receiveReceiptByMail == true) {
                R.drawable.ic_mail
            } else {
                R.drawable.ic_mail_at
            }

            containerView.findViewById<ImageView>(R.id.emailAtIcon).setImageDrawable(VectorDrawableCompat.create(context.resources, emailIconId, null))

            // All three unconfirmed-email views depend on the same null check of
            // newNotConfirmedReceiptsEmail, so they toggle together. Their description text is set
            // in either case.
            containerView.findViewById<ImageView>(R.id.unapprovedEmailIcon).isGone(configurationItem.personalAccount?.newNotConfirmedReceiptsEmail == null)
            containerView.findViewById<TextView>(R.id.unapprovedEmail).isGone(configurationItem.personalAccount?.newNotConfirmedReceiptsEmail == null)
            containerView.findViewById<TextView>(R.id.repeatEmailButton).isGone(configurationItem.personalAccount?.newNotConfirmedReceiptsEmail == null)
            containerView.findViewById<TextView>(R.id.unapprovedEmail).text = context.getString(R.string.profile_unapproved_email_description, configurationItem.personalAccount?.newNotConfirmedReceiptsEmail)

            // Listeners are reattached on every bind so that a tap reports the currently bound
            // item's account.
            containerView.findViewById<ImageView>(R.id.settingsIcon).setOnClickListener { listener.onSettingsClicked(configurationItem.personalAccount!!) }
            containerView.findViewById<TextView>(R.id.repeatEmailButton).setOnClickListener { listener.onResendEmailClicked(configurationItem.personalAccount!!) }
        } else {
            // With integration off, all six receipt views get true whatever the account, which
            // leaves only the address and the account label.
            containerView.findViewById<ImageView>(R.id.emailAtIcon).isGone(true)
            containerView.findViewById<ImageView>(R.id.settingsIcon).isGone(true)
            containerView.findViewById<TextView>(R.id.receiptEmail).isGone(true)
            containerView.findViewById<ImageView>(R.id.unapprovedEmailIcon).isGone(true)
            containerView.findViewById<TextView>(R.id.unapprovedEmail).isGone(true)
            containerView.findViewById<TextView>(R.id.repeatEmailButton).isGone(true)
        }
    }

    /**
     * Both callbacks receive the PersonalAccount of the tapped row.
     */
    interface OnSummaryAddressClickListener {
        fun onSettingsClicked(personalAccount: PersonalAccount)
        fun onResendEmailClicked(personalAccount: PersonalAccount)
    }
}
