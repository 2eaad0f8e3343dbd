package ru.velrefen.helpers;

import android.text.TextUtils;

import ru.velrefen.repository.models.QrData;

/**
 * Reads the text of a payment receipt QR code: a header (e.g. "ST00012") followed by key=value
 * pairs separated by '|', as in "ST00012|Name=...|PersonalAcc=...|Sum=12345". Keys are matched
 * through QrData.ReceiptFields (case-insensitive); unknown keys are skipped. The sum is in kopecks.
 */
public class QrReceiptParser {

    private static final String PAIRS_SEPARATOR = "\\|";
    private static final char KEY_VALUE_SEPARATOR = '=';

    /**
     * Null when the text is empty or holds no known key.
     */
    public static QrData parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        QrData data = new QrData();
        boolean found = false;
        for (String pair : text.trim().split(PAIRS_SEPARATOR)) {
            int separator = pair.indexOf(KEY_VALUE_SEPARATOR);
            // The header and empty pieces have no '='.
            if (separator <= 0) {
                continue;
            }
            String key = pair.substring(0, separator).trim();
            String value = pair.substring(separator + 1).trim();
            if (fill(data, QrData.ReceiptFields.getField(key), value)) {
                found = true;
            }
        }
        return found ? data : null;
    }

    /**
     * False for a key that QrData has no field for.
     */
    private static boolean fill(QrData data, QrData.ReceiptFields field, String value) {
        switch (field) {
            case NAME:
                data.setRecipientName(value);
                return true;
            case PURPOSE:
                data.setPurpose(value);
                return true;
            case PAYEE_INN:
                data.setPayeeINN(value);
                return true;
            case PERSONAL_AСС:
                data.setPersonalAсс(value);
                return true;
            case BANK_NAME:
                data.setBankName(value);
                return true;
            case BIC:
                data.setBic(value);
                return true;
            case CORRESP_ACC:
                data.setCorrespAcc(value);
                return true;
            case PERS_ACC:
                data.setPersAcc(value);
                return true;
            case PAYER_ADDRESS:
                data.setPayerAddress(value);
                return true;
            case PAYM_PERIOD:
                data.setPaymPeriod(value);
                return true;
            case SUM:
                data.setSum(value);
                return true;
            case FIRST_NAME:
                data.setFirstName(value);
                return true;
            case LAST_NАME:
                data.setLastName(value);
                return true;
            case MIDDLE_NАME:
                data.setMiddleName(value);
                return true;
            default:
                return false;
        }
    }
}
