/*
 * Shows one editable row for a vehicle plate number, with a switch for international plates. While
 * the switch is off, an input filter checks each typed character against the MASK slot it lands
 * on, and a length filter caps the text at nine characters. While the switch is on, both filters
 * are removed. Each text change and each switch flip goes to the listener given to bind.
 */
package ru.velrefen.screens.requests.new_kpp_request.new_transport;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.android.material.textfield.TextInputLayout;

import ru.velrefen.R;
import ru.velrefen.repository.models.Transport;
import ru.velrefen.view_holders.SelfInflatingViewHolder;
import ru.velrefen.widgets.SimpleTextWatcher;

public class KppNewTransportViewHolder extends SelfInflatingViewHolder {

    private TextInputLayout transportNumberInput;
    /**
     * In MASK each 'x' is a letter slot and each '0' a digit slot, so a plate is one letter, three
     * digits, two letters and three more digits.
     */
    public static final String MASK = "x000xx000";
    private View numberHintView;
    private Switch switchButton;
    // Cuts the input at the first symbol that does not fit the plate mask
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            // Each inserted char is checked at dstart + (i - start). For example, "А1" typed at dstart 0
            // puts 'А' on an 'x' and '1' on a '0', so both pass.
            if (!isValidSymbol(source.charAt(i), dstart + (i - start))) {
                // A prefix keeps the valid characters before the first bad one and drops the rest.
                // An empty string rejects the whole insertion, and the null below accepts it
                // unchanged.
                return i > start ? source.subSequence(start, i) : "";
            }
        }

        return null;
    };
    private TextWatcher transportNumberTextWatcher;

    private boolean isValidSymbol(char symbol, int index) {
        // Positions past the end of the mask are refused, so a paste running beyond nine
        // characters is cut here before the length filter sees it.
        if (index >= MASK.length()) {
            return false;
        }
        // A character outside availableSymbols fails both checks, and so does a digit on a letter
        // slot or a letter on a digit slot. For example '5' at index 0 is refused because MASK has
        // 'x' there.
        boolean isAvailableSymbol = availableSymbols.indexOf(symbol) != -1;
        boolean isLetter = isAvailableSymbol
                && Character.isLetter(symbol)
                && Character.isLetter(MASK.charAt(index));
        boolean isDigit = isAvailableSymbol
                && Character.isDigit(symbol)
                && Character.isDigit(MASK.charAt(index));
        return isLetter || isDigit;
    }

    private static final String availableSymbols = "АВЕКМНОРСТУХавекмнорстухABEKMHOPCTYXabekmhopctyx0123456789";

    public KppNewTransportViewHolder(LayoutInflater inflater, ViewGroup parent)
    {
        super(R.layout.item_kpp_new_transport, inflater, parent);
        transportNumberInput = itemView.findViewById(R.id.transport_number);
        numberHintView = itemView.findViewById(R.id.number_hint);
        switchButton = itemView.findViewById(R.id.switch_button);
    }

    public void bind(Transport transport, OnTransportInfoChangedListener onTransportInfoChangedListener) {
        // Posting defers the focus request until the current binding pass has finished on the UI
        // thread.
        transportNumberInput.post(() -> transportNumberInput.requestFocus());

        // An empty number leaves the field and hint as they are. Otherwise the hint is hidden, as
        // the watcher would do for non-empty text.
        if (!TextUtils.isEmpty(transport.getNumber())) {
            transportNumberInput.getEditText().setText(transport.getNumber());
            numberHintView.setVisibility(View.GONE);
        }

        // The old watcher is detached first, because a reused holder would otherwise report each
        // edit once per earlier bind, some of them to an old listener.
        if (transportNumberTextWatcher != null) {
            transportNumberInput.getEditText().removeTextChangedListener(transportNumberTextWatcher);
        }
        transportNumberTextWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberHintView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
                if (onTransportInfoChangedListener != null) {
                    onTransportInfoChangedListener.onTransportNumberChanged(s.toString());
                }
            }
        };
        transportNumberInput.getEditText().addTextChangedListener(transportNumberTextWatcher);

        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onTransportInfoChangedListener != null) {
                onTransportInfoChangedListener.onInternationalTypeChanged(isChecked);
                // Turning international off clears the text, because filters check only new edits
                // and free-form text would otherwise stay in the masked field.
                if (!isChecked) {
                    transportNumberInput.getEditText().setText(null);
                }
                updateFilter();
            }
        });
        updateFilter();
    }

    private void updateFilter() {
        if (switchButton.isChecked()) {
            transportNumberInput.getEditText().setFilters(new InputFilter[] {});
        } else {
            transportNumberInput.getEditText().setFilters(
                    new InputFilter[] {
                            filter,
                            new InputFilter.LengthFilter(MASK.length())
                    });
        }
    }

    public interface OnTransportInfoChangedListener {
        void onTransportNumberChanged(String number);
        void onInternationalTypeChanged(boolean isInternational);
    }
}
