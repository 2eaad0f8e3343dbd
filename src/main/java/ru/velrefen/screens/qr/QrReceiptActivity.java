/*
 * Shows a QR payment passed in the intent: a header with period, creation date, sum and coloured
 * status, then payer details and recipient bank details. onCreate binds every text view, fills
 * them through showQrReceipt when a payment is present, and wires the repeat button to open
 * QrNewReceiptActivity with that payment. It also sends a screen-view event to analytics.
 */
package ru.velrefen.screens.qr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.repository.models.QrPayment;
import ru.velrefen.screens.RequestCodes;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.qr.new_receipt.QrNewReceiptActivity;

public class QrReceiptActivity extends AppActivity {

    /**
     * Key under which callers put the QrPayment Parcelable; onCreate reads it back with
     * getParcelableExtra.
     */
    public static final String EXTRA_PAYMENT = "QrReceiptActivity.EXTRA_PAYMENT";

    /**
     * Payer-side rows, filled from the payment's client data.
     */
    private TextView mReceiptPayerName;
    private TextView mReceiptPayerLs;
    private TextView mReceiptPayPeriod;
    private TextView mReceiptPayerAddress;
    private TextView mReceiptService;
    private TextView mReceiptRecipient;
    /**
     * Recipient-side rows, filled from the payment's company data getters.
     */
    private TextView mReceiptRecipientInn;
    private TextView mReceiptRecipientRs;
    private TextView mReceiptRecipientBankName;
    private TextView mReceiptRecipientBankKs;
    private TextView mReceiptRecipientBankBic;
    /**
     * Summary rows at the top of the receipt, above the payer section.
     */
    private TextView paymentDateHeader;
    private TextView paymentSum;
    private TextView paymentDate;
    private TextView paymentStatus;
    private Button repeatPaymentButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.qr_payment_title));

        repeatPaymentButton = findViewById(R.id.repeat_payment);
        // These three ids are resolved from a different generated R class than the other views on
        // this screen.
        paymentDateHeader = findViewById(ru.velrefen.smartrsk.android.R.id.payment_data_header);
        paymentSum = findViewById(ru.velrefen.smartrsk.android.R.id.payment_price);
        paymentDate = findViewById(ru.velrefen.smartrsk.android.R.id.payment_period);
        paymentStatus = findViewById(R.id.payment_status);

        mReceiptPayerName = findViewById(R.id.qr_receipt_name);
        mReceiptPayerLs = findViewById(R.id.qr_receipt_ls);
        mReceiptPayPeriod = findViewById(R.id.qr_receipt_period);
        mReceiptPayerAddress = findViewById(R.id.qr_receipt_address);
        mReceiptService = findViewById(R.id.qr_receipt_service);
        mReceiptRecipient = findViewById(R.id.qr_receipt_recipient);
        mReceiptRecipientInn = findViewById(R.id.qr_receipt_inn);
        mReceiptRecipientRs = findViewById(R.id.qr_receipt_rs);
        mReceiptRecipientBankName = findViewById(R.id.qr_receipt_bank);
        mReceiptRecipientBankKs = findViewById(R.id.qr_receipt_bank_ks);
        mReceiptRecipientBankBic = findViewById(R.id.qr_receipt_bank_bik);

        QrPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        // Without a payment extra the views keep their layout text, but the repeat button is still
        // wired.
        if (payment != null) {
            showQrReceipt(payment);
        }
        repeatPaymentButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, QrNewReceiptActivity.class);
            // The repeat request hands the same payment, wrapped in QrData, to
            // QrNewReceiptActivity under a literal extra key. This class defines no
            // onActivityResult.
            intent.putExtra("QrNewReceiptActivity.EXTRA_REPEATED_PAYMENT", new QrData(payment));
            startActivityForResult(intent, RequestCodes.CODE_QR_PAY);
        });
        AnalyticsHelper.sendScreenEvent("Платеж по квитанции (по своб.реквизитам)");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_receipt;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    public void showQrReceipt(QrPayment payment) {
        // The same payment period feeds both the header and the period row, each formatted as
        // month and year.
        paymentDateHeader.setText(DatesHelper.getFormattedMonthWithYear(payment.getClientData().getPaymentPeriod()));
        paymentDate.setText(payment.getFormattedCreationDate());
        // The sum is handed to StringsHelper with the pattern "0.00" and a true flag.
        paymentSum.setText(StringsHelper.getFormattedPrice(payment.getPaymentSum(), "0.00", true));
        paymentStatus.setText(payment.getStatusStr());
        // Status text and colour both come from the payment, so the colour follows whichever
        // status it reports.
        paymentStatus.setTextColor(payment.getStatusColor());

        // Each getter chain below dereferences client or company data without a null check, so a
        // payment passed here must carry both.
        mReceiptPayerName.setText(payment.getClientData().getFullName());
        mReceiptPayerLs.setText(payment.getClientData().getPersonalAccount());
        mReceiptPayPeriod.setText(DatesHelper.getFormattedMonthWithYear(payment.getClientData().getPaymentPeriod()));
        mReceiptPayerAddress.setText(payment.getClientData().getAddress());
        mReceiptService.setText(payment.getClientData().getDestination());
        mReceiptRecipient.setText(payment.getCompanyData().getRecipient());
        mReceiptRecipientInn.setText(payment.getCompanyData().getItn());
        mReceiptRecipientRs.setText(payment.getCompanyData().getCheckingAccount());
        mReceiptRecipientBankName.setText(payment.getCompanyData().getBankName());
        mReceiptRecipientBankKs.setText(payment.getCompanyData().getCorrespondentAccount());
        mReceiptRecipientBankBic.setText(payment.getCompanyData().getBic());
    }
}
