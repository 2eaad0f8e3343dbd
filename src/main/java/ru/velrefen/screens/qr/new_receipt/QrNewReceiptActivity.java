/*
 * Shows an editable form of receipt payment details and sends them on to a payment widget.
 * onCreate binds the fields, attaches validation, builds the controller from the two intent extras
 * and hands it this view through onTakeView. The interface callbacks showQrReceipt,
 * showConfigurationItem and showPayScreen fill the form, offer the user's saved addresses and open
 * the widget. Submitting copies the form into the controller's QrData object, which the period
 * picker also writes to. A successful widget result closes this screen with RESULT_PAID.
 */
package ru.velrefen.screens.qr.new_receipt;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ru.velrefen.App;
import ru.velrefen.R;
import ru.velrefen.helpers.AnalyticsHelper;
import ru.velrefen.helpers.DatesHelper;
import ru.velrefen.helpers.InputsHelper;
import ru.velrefen.helpers.StringsHelper;
import ru.velrefen.repository.models.ConfigurationItem;
import ru.velrefen.repository.models.PaymentInfo;
import ru.velrefen.repository.models.QrData;
import ru.velrefen.screens.base.AppActivity;
import ru.velrefen.screens.payment_widget.PaymentBaseWidgetActivity;
import ru.velrefen.screens.payment_widget.qr.PaymentQrWidgetActivity;
import ru.velrefen.widgets.SimpleTextWatcher;

public class QrNewReceiptActivity extends AppActivity implements QrNewReceiptViewOperations {

    /**
     * The string extra under EXTRA_RESULT and the QrData parcelable under EXTRA_REPEATED_PAYMENT
     * are read only in onCreate and passed together to the controller constructor.
     */
    public final static String EXTRA_RESULT = "QrNewReceiptActivity.EXTRA_RESULT";
    public final static String EXTRA_REPEATED_PAYMENT = "QrNewReceiptActivity.EXTRA_REPEATED_PAYMENT";

    /**
     * Set as this activity's result, just before finish, when the payment widget reports success,
     * so the caller can tell a paid receipt from a plain back press.
     */
    public final static int RESULT_PAID = 15458;
    /**
     * Request code passed to PaymentQrWidgetActivity.open; onActivityResult reacts only to results
     * carrying this code.
     */
    private static final int PAYMO_WIDGET_REQUEST = 2298;


    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_new_receipt;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }


    /**
     * Created in onCreate only when still null. Its getQrData object is shared state: the period
     * picker writes the payment period into it, and getQrReceipt overwrites the other fields from
     * the form.
     */
    private QrNewReceiptControllerOperations<QrNewReceiptViewOperations> controller;

    private View mStatusParent;
    private ImageView mStatusIcon;
    private TextView mStatusText;
    private View mUserAddressesHint;
    private ViewGroup mUserAddressesAnchor;
    private TextInputLayout mReceiptSum;
    private TextInputLayout mReceiptPayerSurname;
    private TextInputLayout mReceiptPayerName;
    private TextInputLayout mReceiptPayerPatronymic;
    private TextInputLayout mReceiptPayerLs;
    private TextInputLayout mReceiptPayPeriod;
    private TextInputLayout mReceiptPayerAddress;
    private TextInputLayout mReceiptService;
    private View mReceiptServiceHintHcu;
    private View mReceiptServiceHintRepair;
    private View mReceiptServiceHintElectricity;
    private View mReceiptServiceHintWater;
    private TextInputLayout mReceiptRecipient;
    private TextInputLayout mReceiptRecipientInn;
    private TextInputLayout mReceiptRecipientRs;
    private TextInputLayout mReceiptRecipientBankName;
    private TextInputLayout mReceiptRecipientBankKs;
    private TextInputLayout mReceiptRecipientBankBic;
    private Button mSubmitButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.qr_receipt_title));

        mStatusParent = findViewById(R.id.status_parent);
        mStatusIcon = findViewById(R.id.status_icon);
        mStatusText = findViewById(R.id.status);
        mUserAddressesHint = findViewById(R.id.user_addresses_hint);
        mUserAddressesAnchor = findViewById(R.id.user_addresses_anchor);
        mReceiptSum = findViewById(R.id.qr_receipt_sum);
        mReceiptPayerSurname = findViewById(R.id.qr_receipt_surname);
        mReceiptPayerName = findViewById(R.id.qr_receipt_name);
        mReceiptPayerPatronymic = findViewById(R.id.qr_receipt_patronymic);
        mReceiptPayerLs = findViewById(R.id.qr_receipt_ls);
        mReceiptPayPeriod = findViewById(R.id.qr_receipt_period);
        mReceiptPayerAddress = findViewById(R.id.qr_receipt_address);
        mReceiptService = findViewById(R.id.qr_receipt_service);
        mReceiptServiceHintHcu = findViewById(R.id.hint_hcu);
        mReceiptServiceHintRepair = findViewById(R.id.hint_repair);
        mReceiptServiceHintElectricity = findViewById(R.id.hint_electricity);
        mReceiptServiceHintWater = findViewById(R.id.hint_water);
        mReceiptRecipient = findViewById(R.id.qr_receipt_recipient);
        mReceiptRecipientInn = findViewById(R.id.qr_receipt_inn);
        mReceiptRecipientRs = findViewById(R.id.qr_receipt_rs);
        mReceiptRecipientBankName = findViewById(R.id.qr_receipt_bank);
        mReceiptRecipientBankKs = findViewById(R.id.qr_receipt_bank_ks);
        mReceiptRecipientBankBic = findViewById(R.id.qr_receipt_bank_bik);
        mSubmitButton = findViewById(R.id.pay_button);

        // The form is validated again on click, and the key is requested only when
        // updateErrorFields reports no errors, because it returns true when at least one field is
        // invalid.
        mSubmitButton.setOnClickListener(v -> {
            if (!updateErrorFields()) {
                loadPaymoKey();
            }
        });

        // The Calendar and the formatter are shared by every pick. The picker's zero-based month
        // goes straight into Calendar.set, which uses the same convention. The field shows a
        // readable month and year, while QrData receives only the four-character "MMyy" form, two
        // month digits then two year digits, so the picked day is dropped.
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
        mReceiptPayPeriod.getEditText().setOnClickListener(v -> {
            DatesHelper.showDatePicker(this, (datePicker, year, month, day) -> {
                c.set(year, month, day);
                Date date = c.getTime();
                mReceiptPayPeriod.getEditText().setText(DatesHelper.getFormattedMonthWithYear(date));
                controller.getQrData().setPaymPeriod(sdf.format(date));
            });
        });
        // Each hint view replaces the service text with a fixed string resource; the change fires
        // the shared text watcher, so validation and the button state update at once.
        mReceiptServiceHintHcu.setOnClickListener(v -> mReceiptService.getEditText().setText(R.string.payment_type_utilities));
        mReceiptServiceHintRepair.setOnClickListener(v -> mReceiptService.getEditText().setText(R.string.payment_type_repair));
        mReceiptServiceHintElectricity.setOnClickListener(v -> mReceiptService.getEditText().setText(R.string.qr_receipt_service_hint_el));
        mReceiptServiceHintWater.setOnClickListener(v -> mReceiptService.getEditText().setText(R.string.qr_receipt_service_hint_wa));

        // One watcher is shared by all watched fields: any edit revalidates the whole form and
        // enables the submit button only when no errors remain. The bank name field is neither
        // watched nor validated.
        TextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean hasErrors = updateErrorFields();
                mSubmitButton.setEnabled(!hasErrors);
            }
        };
        mReceiptSum.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayerName.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayerSurname.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayerPatronymic.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayerLs.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayPeriod.getEditText().addTextChangedListener(textWatcher);
        mReceiptPayerAddress.getEditText().addTextChangedListener(textWatcher);
        mReceiptService.getEditText().addTextChangedListener(textWatcher);
        mReceiptRecipient.getEditText().addTextChangedListener(textWatcher);
        mReceiptRecipientInn.getEditText().addTextChangedListener(textWatcher);
        mReceiptRecipientRs.getEditText().addTextChangedListener(textWatcher);
        mReceiptRecipientBankKs.getEditText().addTextChangedListener(textWatcher);
        mReceiptRecipientBankBic.getEditText().addTextChangedListener(textWatcher);

        // On focus the formatted sum is replaced by its cleaned numeric form, and only then is
        // InputsHelper's decimal-digit filter (arguments 6 and 2) attached. On blur every filter
        // is removed. onFocusChange runs first, so leaving the field validates it.
        mReceiptSum.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChange(v, hasFocus);
            if (hasFocus) {
                mReceiptSum.getEditText().setText(getRawSum());
                mReceiptSum.getEditText().setFilters(new InputFilter[]{new InputsHelper.DecimalDigitsInputFilter(6, 2)});
            } else {
                mReceiptSum.getEditText().setFilters(new InputFilter[0]);
            }
        });
        mReceiptPayerName.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptPayerSurname.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptPayerPatronymic.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptPayerLs.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptPayPeriod.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptPayerAddress.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptService.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptRecipient.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptRecipientInn.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptRecipientRs.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptRecipientBankKs.getEditText().setOnFocusChangeListener(this::onFocusChange);
        mReceiptRecipientBankBic.getEditText().setOnFocusChangeListener(this::onFocusChange);

        // These views start hidden. Only showRecognitionStatus and showConfigurationItem (with
        // more than one item) make them visible.
        mStatusParent.setVisibility(View.GONE);
        mUserAddressesHint.setVisibility(View.GONE);
        mUserAddressesAnchor.setVisibility(View.GONE);

        if (controller == null) {
            controller = new QrNewReceiptController<>(getIntent().getStringExtra(EXTRA_RESULT), (QrData) getIntent().getParcelableExtra(EXTRA_REPEATED_PAYMENT));
        }
        // The flag tells the controller whether this is a fresh start or a restore from saved
        // state.
        controller.onTakeView(this, savedInstanceState != null);

        // The analytics screen name is a fixed literal, not a resource, so it does not change with
        // the device language.
        AnalyticsHelper.sendScreenEvent("Оплата квитанции (по своб.реквизитам)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a success result for this screen's own widget request closes the form;
        // cancellations, failures and other request codes go to the superclass and leave the form
        // open.
        if (requestCode == PAYMO_WIDGET_REQUEST && resultCode == PaymentBaseWidgetActivity.RESULT_PAYMENT_SUCCEEDED) {
            setResult(RESULT_PAID);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Does nothing unless the controller allows it. A true flag shows the check icon in the basic
     * color with the "fully recognised" text; false shows the alert icon in the alert color with
     * the "partially recognised" text.
     */
    private void showRecognitionStatus(boolean success) {
        if (controller.showRecognitionStatus()) {
            mStatusParent.setVisibility(View.VISIBLE);
            mStatusIcon.setImageResource(success ? R.drawable.ic_check : R.drawable.ic_alert);
            mStatusIcon.setColorFilter(ContextCompat.getColor(App.getContext(), success ? R.color.on_bkg_main_basic : R.color.alert_main), PorterDuff.Mode.SRC_ATOP);
            mStatusText.setText(success ? R.string.qr_receipt_recognised_full : R.string.qr_receipt_recognised_partial);
        }
    }

    @Override
    public void showQrReceipt(QrData qrReceipt) {
        // Each field is overwritten only when the source value is present, so text the user
        // already entered stays when the receipt leaves that value empty. The period field shows a
        // formatted month built from getPaymPeriodDate, not the raw period string.
        if (qrReceipt.getSum() != null) {
            mReceiptSum.getEditText().setText(StringsHelper.getFormattedPrice(qrReceipt.getSum(), "0.00", true));
        }
        if (!TextUtils.isEmpty(qrReceipt.getFirstName())) {
            mReceiptPayerName.getEditText().setText(qrReceipt.getFirstName());
        }
        if (!TextUtils.isEmpty(qrReceipt.getLastName())) {
            mReceiptPayerSurname.getEditText().setText(qrReceipt.getLastName());
        }
        if (!TextUtils.isEmpty(qrReceipt.getMiddleName())) {
            mReceiptPayerPatronymic.getEditText().setText(qrReceipt.getMiddleName());
        }
        if (!TextUtils.isEmpty(qrReceipt.getPersAcc())) {
            mReceiptPayerLs.getEditText().setText(qrReceipt.getPersAcc());
        }
        if (!TextUtils.isEmpty(qrReceipt.getPaymPeriod())) {
            mReceiptPayPeriod.getEditText().setText(DatesHelper.getFormattedMonthWithYear(qrReceipt.getPaymPeriodDate()));
        }
        if (!TextUtils.isEmpty(qrReceipt.getPayerAddress())) {
            mReceiptPayerAddress.getEditText().setText(qrReceipt.getPayerAddress());
        }
        if (!TextUtils.isEmpty(qrReceipt.getPurpose())) {
            mReceiptService.getEditText().setText(qrReceipt.getPurpose());
        }
        if (!TextUtils.isEmpty(qrReceipt.getRecipientName())) {
            mReceiptRecipient.getEditText().setText(qrReceipt.getRecipientName());
        }
        if (!TextUtils.isEmpty(qrReceipt.getPayeeINN())) {
            mReceiptRecipientInn.getEditText().setText(qrReceipt.getPayeeINN());
        }
        if (!TextUtils.isEmpty(qrReceipt.getPersonalAсс())) {
            mReceiptRecipientRs.getEditText().setText(qrReceipt.getPersonalAсс());
        }
        if (!TextUtils.isEmpty(qrReceipt.getBankName())) {
            mReceiptRecipientBankName.getEditText().setText(qrReceipt.getBankName());
        }
        if (!TextUtils.isEmpty(qrReceipt.getCorrespAcc())) {
            mReceiptRecipientBankKs.getEditText().setText(qrReceipt.getCorrespAcc());
        }
        if (!TextUtils.isEmpty(qrReceipt.getBic())) {
            mReceiptRecipientBankBic.getEditText().setText(qrReceipt.getBic());
        }

        // Every setText above already fired the watcher, but this final check also covers a
        // receipt that set no field. "Fully recognised" means every field passes validation.
        boolean hasErrors = updateErrorFields();
        mSubmitButton.setEnabled(!hasErrors);

        showRecognitionStatus(!hasErrors);
    }


    @Override
    public void showPayScreen(QrData qrData, String key, PaymentInfo developerInfo) {
        PaymentQrWidgetActivity.open(this, qrData, developerInfo, key, PAYMO_WIDGET_REQUEST);
    }

    @Override
    public void showConfigurationItem(@NonNull List<ConfigurationItem> configurationItemList) {
        // With two or more items a picker list is shown; with exactly one item it fills address
        // and account directly; with none nothing changes. removeAllViews keeps repeat calls from
        // duplicating rows. Because each row is inserted at index 0, the list shows items in
        // reverse, so A, B, C appear as C, B, A.
        if (configurationItemList.size() > 1) {
            mUserAddressesHint.setVisibility(View.VISIBLE);
            mUserAddressesAnchor.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                mUserAddressesAnchor.removeAllViews();
                for (ConfigurationItem configurationItem : configurationItemList) {
                    View item = inflater.inflate(R.layout.item_user_address, null);
                    if (configurationItem.getAddress() != null) {
                        ((TextView) item.findViewById(ru.velrefen.smartrsk.android.R.id.address)).setText(configurationItem.getAddress().getLocation());
                    }
                    // A tapped row copies only the parts it has: a missing address or personal
                    // account leaves the current field text unchanged.
                    item.setOnClickListener(view -> {
                        if (configurationItem.getAddress() != null) {
                            mReceiptPayerAddress.getEditText().setText(configurationItem.getAddress().getLocation());
                        }
                        if (configurationItem.getPersonalAccount() != null) {
                            mReceiptPayerLs.getEditText().setText(configurationItem.getPersonalAccount().getNumber());
                        }
                    });
                    mUserAddressesAnchor.addView(item, 0);
                }
            }
        } else if (configurationItemList.size() == 1) {
            ConfigurationItem configurationItem = configurationItemList.get(0);
            if (configurationItem.getAddress() != null) {
                mReceiptPayerAddress.getEditText().setText(configurationItem.getAddress().getLocation());
            }
            if (configurationItem.getPersonalAccount() != null) {
                mReceiptPayerLs.getEditText().setText(configurationItem.getPersonalAccount().getNumber());
            }
        }
    }


    /**
     * Builds the QrData from the current form before asking the controller to load the payment
     * key.
     */
    private void loadPaymoKey() {
        // загрузка ключа для платёжного виджета
        controller.loadPaymoKey(getQrReceipt());
    }


    /**
     * Changes the controller's object in place rather than a copy, so the period set by the date
     * picker is kept and every other listed field is replaced by the form text.
     */
    private QrData getQrReceipt() {
        QrData qrReceipt = controller.getQrData();
        // добавляем введенные пользователем данные
        qrReceipt.setSum(getSum());
        qrReceipt.setLastName(mReceiptPayerSurname.getEditText().getText().toString());
        qrReceipt.setFirstName(mReceiptPayerName.getEditText().getText().toString());
        qrReceipt.setMiddleName(mReceiptPayerPatronymic.getEditText().getText().toString());
        qrReceipt.setPersAcc(mReceiptPayerLs.getEditText().getText().toString());
        qrReceipt.setPayerAddress(mReceiptPayerAddress.getEditText().getText().toString());
        String ndsSign = getString(R.string.qr_receipt_service_nds);
        String purpose = mReceiptService.getEditText().getText().toString();
        // The NDS marker is appended with a space only when the purpose does not already contain
        // it. "X" becomes "X " plus the marker on the first submit and stays the same on later
        // submits, so the marker is never added twice.
        qrReceipt.setPurpose(purpose.contains(ndsSign) ? purpose : String.format("%s %s", purpose, ndsSign));
        qrReceipt.setRecipientName(mReceiptRecipient.getEditText().getText().toString());
        qrReceipt.setPayeeINN(mReceiptRecipientInn.getEditText().getText().toString());
        qrReceipt.setPersonalAсс(mReceiptRecipientRs.getEditText().getText().toString());
        qrReceipt.setBankName(mReceiptRecipientBankName.getEditText().getText().toString());
        qrReceipt.setCorrespAcc(mReceiptRecipientBankKs.getEditText().getText().toString());
        qrReceipt.setBic(mReceiptRecipientBankBic.getEditText().getText().toString());
        return qrReceipt;
    }

    /**
     * An empty or unparsable cleaned string gives 0, which updateErrorFields rejects because the
     * sum must be above zero. For example "1.2.3" survives cleaning but fails to parse, so it
     * becomes 0.
     */
    private double getSum() {
        String sum = getRawSum();
        double hrnSum;
        try {
            hrnSum = Double.parseDouble(sum);
        } catch (NumberFormatException nfe) {
            hrnSum = 0;
        }
        return hrnSum;
    }

    private String getRawSum() {
        // Example: "1 234,50 руб." becomes "1234.50". A minus sign is also stripped, so the sum
        // can never be negative.
        return mReceiptSum.getEditText().getText().toString()
                .replaceAll(",", ".").replaceAll("[^\\d.]", ""); // заменяем запятую на точку и удаляем все нецифровые символы кроме точки
    }


    /**
     * Validation runs only when a field loses focus; gaining focus changes nothing here.
     */
    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            boolean hasErrors = updateErrorFields();
            mSubmitButton.setEnabled(!hasErrors);
        }
    }


    /**
     * Returns true if any field is invalid. Every check runs without stopping early, so all errors
     * show together and valid fields have their old errors cleared.
     */
    private boolean updateErrorFields() {
        boolean hasErrors = false;

        // Written as a negated comparison so that any value not strictly above zero counts as an
        // error, including the 0 returned for unparsable input.
        if (!(getSum() > 0)) {
            mReceiptSum.setError(getString(R.string.qr_receipt_error_sum));
            hasErrors = true;
        } else {
            mReceiptSum.setErrorEnabled(false);
        }

        // First name and surname are required and need at least two characters; one character
        // gives the "too short" error instead of "required".
        Editable name = mReceiptPayerName.getEditText().getText();
        if (TextUtils.isEmpty(name)) {
            mReceiptPayerName.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else if (name.length() < 2) {
            mReceiptPayerName.setError(getString(R.string.field_too_short_error));
            hasErrors = true;
        } else {
            mReceiptPayerName.setErrorEnabled(false);
        }

        Editable lastName = mReceiptPayerSurname.getEditText().getText();
        if (TextUtils.isEmpty(lastName)) {
            mReceiptPayerSurname.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else if (lastName.length() < 2) {
            mReceiptPayerSurname.setError(getString(R.string.field_too_short_error));
            hasErrors = true;
        } else {
            mReceiptPayerSurname.setErrorEnabled(false);
        }

        Editable middleName = mReceiptPayerPatronymic.getEditText().getText();
        // The patronymic is optional: empty or two or more characters passes, and only a single
        // character fails.
        if (TextUtils.isEmpty(middleName) || middleName.length() >= 2) {
            mReceiptPayerPatronymic.setErrorEnabled(false);
        } else {
            mReceiptPayerPatronymic.setError(getString(R.string.field_too_short_error));
            hasErrors = true;
        }

        // Personal account, period, address, service and recipient are only checked for being
        // non-empty.
        if (TextUtils.isEmpty(mReceiptPayerLs.getEditText().getText())) {
            mReceiptPayerLs.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else {
            mReceiptPayerLs.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(mReceiptPayPeriod.getEditText().getText())) {
            mReceiptPayPeriod.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else {
            mReceiptPayPeriod.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(mReceiptPayerAddress.getEditText().getText())) {
            mReceiptPayerAddress.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else {
            mReceiptPayerAddress.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(mReceiptService.getEditText().getText())) {
            mReceiptService.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else {
            mReceiptService.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(mReceiptRecipient.getEditText().getText())) {
            mReceiptRecipient.setError(getString(R.string.required_field_error));
            hasErrors = true;
        } else {
            mReceiptRecipient.setErrorEnabled(false);
        }

        // Recipient details are checked only by exact length: INN 10, settlement account 20,
        // correspondent account 20, BIC 9. Content is not checked here, so 10 letters would pass
        // the INN check.
        if (mReceiptRecipientInn.getEditText().getText().length() != 10) {
            mReceiptRecipientInn.setError(getString(R.string.qr_receipt_inn_error));
            hasErrors = true;
        } else {
            mReceiptRecipientInn.setErrorEnabled(false);
        }

        // The settlement and correspondent accounts share the same error string, since both need
        // exactly 20 characters.
        if (mReceiptRecipientRs.getEditText().getText().length() != 20) {
            mReceiptRecipientRs.setError(getString(R.string.qr_receipt_error_order));
            hasErrors = true;
        } else {
            mReceiptRecipientRs.setErrorEnabled(false);
        }

        if (mReceiptRecipientBankKs.getEditText().getText().length() != 20) {
            mReceiptRecipientBankKs.setError(getString(R.string.qr_receipt_error_order));
            hasErrors = true;
        } else {
            mReceiptRecipientBankKs.setErrorEnabled(false);
        }

        if (mReceiptRecipientBankBic.getEditText().getText().length() != 9) {
            mReceiptRecipientBankBic.setError(getString(R.string.qr_receipt_bik_error));
            hasErrors = true;
        } else {
            mReceiptRecipientBankBic.setErrorEnabled(false);
        }

        // Callers use this value both to decide whether to submit and to enable the submit button.
        return hasErrors;
    }
}
