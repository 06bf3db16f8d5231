/*
 * Keeps a submit button enabled only while every registered EditText passes its paired
 * TextValidator, and rechecks all of them after any edit in any field. fields and validators are
 * parallel lists that addField grows together, so index i in one belongs to index i in the other.
 */
package com.fennelin.ps.lockscreen.ui.shop.validation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Validator that checks required fields in the form
 */
public final class FormValidator implements TextWatcher {
    /**
     * Accepts exactly eleven digits where the first is 1 and the second is 3, 4, 5 or 8. For
     * example, "13812345678" matches and "12812345678" fails on its second digit.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^[1][3458][0-9]{9}$");

    private List<EditText> fields = new ArrayList<EditText>();     // form fields
    private List<TextValidator> validators = new ArrayList<TextValidator>();    // field-specific text validators
    private View submitButton;

    public FormValidator(View button) {
        this.submitButton = button;
    }

    /**
     * True if all fields are validated
     */
    private synchronized boolean allValid() {
        // Stops at the first field that fails. With no fields registered the loop is skipped and
        // the result is true.
        int len = fields.size();
        for (int i = 0; i < len; i++) {
            EditText edit = fields.get(i);
            TextValidator validator = validators.get(i);
            String text = edit.getText().toString();
            if (!validator.validate(text)) return false;
        }
        return true; // all valid
    }

    public static boolean isValidPhone(String str) {
        // Null or empty input is rejected before the pattern is applied.
        return !TextUtils.isEmpty(str) && PHONE_PATTERN.matcher(str).matches();
    }

    /**
     * Adds new not empty field
     */
    public synchronized void addField(EditText textField) {
        addField(textField, new NotEmptyValidator()); // default validator
    }

    /**
     * Adds new field and its validator
     */
    public synchronized void addField(EditText textField, TextValidator validator) {
        fields.add(textField);
        validators.add(validator);
        // The button state is not recomputed when a field is added. It only changes after the next
        // edit in some registered field.
        textField.addTextChangedListener(this);
    }

    // TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // One watcher is shared by all fields, so the changed text s is ignored and every field is
        // checked again.
        boolean valid = allValid();
        submitButton.setEnabled(valid);
    }
}
