/*
 * A fluent form validator: init() starts a chain, and field() registers a value and makes it the
 * current one. Each validateX call checks that current value at once and records its message on
 * the value's ValidationObject. A validate overload then collects every registered object that has
 * errors into a ValidationErrors and calls the matching listener. Checks run when they are
 * chained, not when validate is called, and field() must come before any check, because the
 * current object starts as null. ValidationErrors can join the messages into text or push them to
 * each field's TextInputLayout.
 */
package ru.velrefen.helpers;

import android.content.Context;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import ru.velrefen.R;

public class ValidationHelper {

    /**
     * validatePhone requires exactly this many digits; FULL_PHONE_LENGTH allows one more.
     */
    public static final int PHONE_LENGTH = 10;
    public static final int FULL_PHONE_LENGTH = PHONE_LENGTH + 1;

    private ArrayList<ValidationObject> objects = new ArrayList<>();
    private ValidationSuccessListener validationSuccessListener;
    private ValidationErrorListener validationErrorListener;

    /**
     * This is the object most recently passed to field(); every validateX and customValidation
     * call applies to it.
     */
    private ValidationObject object;

    public static ValidationHelper init() {
        return new ValidationHelper();
    }

    private ValidationHelper() {
    }

    public ValidationHelper field(ValidationObject validationObject) {
        object = validationObject;
        objects.add(object);
        return this;
    }

    /**
     * Like most checks here, this skips empty strings and non-String fields, so only
     * validateNotNull reports a missing value; with length 10, "12345" gets the error and "" does
     * not.
     */
    public ValidationHelper validateLength(int length, String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            if (s.length() > 0 && s.length() != length) {
                object.addError(error);
            }
        }
        return this;
    }

    /**
     * Unlike the other String checks, this one also flags an empty string when comparable is not
     * empty; String.equals holds only for a String comparable with the same text.
     */
    public ValidationHelper validateEquals(Object comparable, String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            if (!s.equals(comparable)) {
                object.addError(error);
            }
        }
        return this;
    }

    public ValidationHelper validateNotEquals(Object comparable, String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            if (s.equals(comparable)) {
                object.addError(error);
            }
        }
        return this;
    }

    public ValidationHelper validateMax(int length, String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            // With length 5, "abcdef" fails and "abcde" passes.
            if (s.length() > 0 && s.length() > length) {
                object.addError(error);
            }
        }
        return this;
    }

    public ValidationHelper validateFormat(String regex, String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            // String.matches requires the whole string to match the regex, not just a part of it.
            if (s.length() > 0 && !s.matches(regex)) {
                object.addError(error);
            }
        }
        return this;
    }

    public ValidationHelper validateNumbers(String error) {
        Object obj = object.getField();
        if (obj != null && obj instanceof String) {
            String s = (String) obj;
            if (s.length() > 0 && !s.matches("[0-9]+")) {
                object.addError(error);
            }
        }
        return this;
    }

    /**
     * This is the only built-in check that rejects null and empty values; a non-null field that is
     * not a String always passes.
     */
    public ValidationHelper validateNotNull(String error) {
        Object obj = object.getField();
        if (obj == null) {
            object.addError(error);
        } else if (obj instanceof String) {
            String s = (String) obj;
            if (s.length() == 0) {
                object.addError(error);
            }
        }
        return this;
    }

    /**
     * Adds up to three messages to the current field: "12345" gets the length error, "12345abcde"
     * the format error, and "" only the missing-phone error.
     */
    public ValidationHelper validatePhone(Context context) {
        return this.validateLength(ValidationHelper.PHONE_LENGTH, context.getResources().getString(R.string.phone_length_error))
            .validateNumbers(context.getResources().getString(R.string.phone_format_error))
            .validateNotNull(context.getResources().getString(R.string.no_phone_error));
    }

    public ValidationHelper customValidation(Validator validator, String error) {
        // A null validator adds no error; otherwise the validator receives the raw field, which
        // may be null.
        if (validator != null && !validator.validate(object.getField())) {
            object.addError(error);
        }
        return this;
    }

    /**
     * Reports through whichever of the listener's two methods fits; with a null listener nothing
     * is evaluated.
     */
    public void validate(ValidationListener validationListener) {
        if (validationListener != null) {
            ValidationErrors errors = getValidationErrors();
            if (errors.hasErrors()) {
                validationListener.onError(errors);
            } else {
                validationListener.onSuccess();
            }
        }
    }

    /**
     * Only success is reported; when there are errors, no callback is made.
     */
    public void validate(ValidationSuccessListener validationSuccessListener) {
        if (validationSuccessListener != null) {
            ValidationErrors errors = getValidationErrors();
            if (!errors.hasErrors()) {
                validationSuccessListener.onSuccess();
            }
        }
    }

    public ValidationHelper onSuccess(ValidationSuccessListener validationSuccessListener) {
        this.validationSuccessListener = validationSuccessListener;
        return this;
    }

    public ValidationHelper onError(ValidationErrorListener validationErrorListener) {
        this.validationErrorListener = validationErrorListener;
        return this;
    }

    /**
     * Uses the listeners stored by onSuccess and onError; if one is absent, that outcome produces
     * no callback.
     */
    public void validate() {
        ValidationErrors errors = getValidationErrors();
        if (errors.hasErrors()) {
            if (validationErrorListener != null) {
                validationErrorListener.onError(errors);
            }
        } else {
            if (validationSuccessListener != null) {
                validationSuccessListener.onSuccess();
            }
        }
    }

    /**
     * Nothing happens at all when the success listener is null, even if errors exist.
     */
    public void validate(ValidationSuccessListener validationSuccessListener, ValidationErrorListener validationErrorListener) {
        if (validationSuccessListener != null) {
            ValidationErrors errors = getValidationErrors();
            if (errors.hasErrors()) {
                validationErrorListener.onError(errors);
            } else {
                validationSuccessListener.onSuccess();
            }
        }
    }

    /**
     * A fresh result is built on each call from the errors already stored on the objects, so
     * calling validate twice reports the same outcome.
     */
    private ValidationErrors getValidationErrors() {
        ValidationErrors errors = new ValidationErrors(objects);
        for (ValidationObject object : objects) {
            if (object.hasErrors()) {
                errors.addInvalidObject(object);
            }
        }
        return errors;
    }

    public static class ValidationObject {

        private TextInputLayout layout;
        private Object field;
        private String key;
        /**
         * Messages accumulate in the order the checks are chained; this class has no method that
         * removes them.
         */
        private ArrayList<String> errors;

        public ValidationObject(Object field, String key) {
            this(field, key, null);
        }

        public ValidationObject(Object field, String key, TextInputLayout layout) {
            this.field = field;
            this.key = key;
            errors = new ArrayList<>();
            this.layout = layout;
        }

        public Object getField() {
            return field;
        }

        public String getKey() {
            return key;
        }

        public ArrayList<String> getErrors() {
            return errors;
        }

        public void addError(String error) {
            errors.add(error);
        }

        public boolean hasErrors() {
            return errors.size() > 0;
        }

        /**
         * Joins the messages with newlines, so ["Too short", "Digits only"] becomes two lines;
         * with no errors the result is "".
         */
        public String getFullError() {
            StringBuilder res = new StringBuilder();
            for (int i = 0; i < errors.size(); i++) {
                res.append(errors.get(i));
                if (i < errors.size() - 1) {
                    res.append("\n");
                }
            }
            return res.toString();
        }

        public void showError() {
            if (layout != null) {
                layout.setError(getFullError());
                // With no errors this sets empty text and disables the error area, which clears a
                // field that has become valid.
                layout.setErrorEnabled(errors.size() > 0);
            }
        }
    }

    public static class ValidationErrors {

        /**
         * This is the same list the helper keeps, so it includes valid objects too.
         */
        private ArrayList<ValidationObject> objects;
        private ArrayList<ValidationObject> invalidObjects = new ArrayList<>();

        public ValidationErrors(ArrayList<ValidationObject> objects) {
            this.objects = objects;
        }

        public void addInvalidObject(ValidationObject object) {
            invalidObjects.add(object);
        }

        public boolean hasErrors(){
            return invalidObjects.size() > 0;
        }

        public String getFullError() {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < invalidObjects.size(); i++) {
                builder.append(invalidObjects.get(i).getFullError());
                if (i < invalidObjects.size() - 1) {
                    builder.append("\n");
                }
            }
            return builder.toString();
        }

        /**
         * Runs over all registered objects, not only the invalid ones, so valid fields get their
         * earlier error cleared.
         */
        public void showErrors() {
            for (ValidationObject object : objects) {
                object.showError();
            }
        }

        public ArrayList<ValidationObject> getInvalidObjects() {
            return invalidObjects;
        }
    }

    public interface ValidationErrorListener {
        void onError(ValidationErrors validationErrors);
    }

    public interface ValidationSuccessListener {
        void onSuccess();
    }

    public interface ValidationListener {
        void onError(ValidationErrors validationErrors);
        void onSuccess();
    }

    /**
     * Returning false makes customValidation record its error.
     */
    public interface Validator {
        boolean validate(Object field);
    }

}
