/*
 * Fills one payment row of a RecyclerView from a Payment and sends repeat-button clicks to a
 * listener. Header, date, price and status text and color come from the Payment, formatted through
 * DatesHelper and StringsHelper. The service type string is matched to a PaymentInfo.Type through
 * PaymentTypeHelper, and that type's description resource supplies the label.
 */
package ru.velrefen.view_holders

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.extensions.LayoutContainer

import ru.velrefen.R
import ru.velrefen.helpers.DatesHelper
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.repository.models.Payment
import ru.velrefen.utils.PaymentTypeHelper
import ru.velrefen.utils.isGone

class PaymentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

	private val context: Context = containerView.context

	fun bind(payment: Payment, onRepeatPaymentClickListener: OnRepeatPaymentClickListener?) {
		// The account container is hidden on every bind, so this row never shows it.
		containerView.findViewById<LinearLayout>(R.id.payment_account_container).visibility = View.GONE

		containerView.findViewById<TextView>(R.id.payment_data_header).text = DatesHelper.getFormattedMonthWithYear(payment.creationDateObject)
		containerView.findViewById<TextView>(R.id.payment_period).text = payment.formattedCreationDate
		containerView.findViewById<TextView>(R.id.payment_price).text = StringsHelper.getFormattedPrice(payment.paymentSum, "0.00", true)
		containerView.findViewById<TextView>(R.id.payment_status).text = payment.statusStr
		containerView.findViewById<TextView>(R.id.payment_status).setTextColor(payment.statusColor)

		// The name match is exact, so any serviceType without an identically named type gives
		// null.
		val paymentType = PaymentTypeHelper.defineType(payment.serviceType)
		// With no matching type the label is hidden.
		containerView.findViewById<TextView>(R.id.payment_service_type).isGone(paymentType == null)
		// An unmatched type also clears the text, so a recycled row keeps no label from an earlier
		// payment.
		containerView.findViewById<TextView>(R.id.payment_service_type).text = paymentType?.descriptionResId?.let { context.getString(it) } ?: ""

		// The click listener is replaced on each bind so a recycled row repeats its current
		// payment; a null listener turns the click into a no-op.
		containerView.findViewById<LinearLayout>(R.id.repeat_button).setOnClickListener {
			onRepeatPaymentClickListener?.onRepeatPaymentClickListener(payment)
		}
	}

	interface OnRepeatPaymentClickListener {
		fun onRepeatPaymentClickListener(payment: Payment)
	}
}
