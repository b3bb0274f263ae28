/*
 * Shows a modal dialog with a single text field, a title and up to two buttons, configured through
 * a Builder. Builder.build passes the builder to newInstance, which copies every setting into the
 * fragment's arguments Bundle; onCreateDialog later reads that Bundle back to fill a custom layout
 * inside an AlertDialog. The Bundle is the only channel between the two steps, so every setting
 * must be both written and read under the same key. Button clicks dismiss the dialog, hide the
 * keyboard and then notify the inherited callback, if any; getInputText reads what the user typed.
 */
package one.library.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import unnamed.BaseDialogFragment;
import unnamed.NonNull;

public final class InputDialogFragment extends BaseDialogFragment {

    /**
     * Bundle keys: each one is written in createWithArgs and read in onCreateDialog, so renaming
     * one side alone silently drops that setting.
     */
    private static final String TIP_TITLE_KEY = "extra_tip_title";
    private static final String POSITIVE_BTN_KEY = "extra_tip_positive_btn";
    private static final String NEGATIVE_BTN_KEY = "extra_tip_negative_btn";
    private static final String POSITIVE_BTN_COLOR_KEY = "extra_tip_positive_btn_color";
    private static final String NEGATIVE_BTN_COLOR_KEY = "extra_tip_negative_btn_color";
    private static final String ORIGIN_VALUE_KEY = "extra_origin_value";
    private static final String EDIT_HINT_KEY = "extra_edit_hint";
    private static final String EDITTEXT_LENGTH_KEY = "extra_edittext_length";

    /**
     * Assigned only in onCreateDialog, so it is null until the dialog has been built; getInputText
     * guards against that.
     */
    private EditText editInput;

    /**
     * Copies each Builder value unchanged, including the defaults: -1 for both colors and 0 for
     * the length limit, which onCreateDialog treats as unset.
     */
    private static InputDialogFragment createWithArgs(Builder builder) {
        Bundle args = new Bundle();
        args.putString(TIP_TITLE_KEY, builder.getTitle());
        args.putString(ORIGIN_VALUE_KEY, builder.getOriginValue());
        args.putString(EDIT_HINT_KEY, builder.getEditHint());
        args.putString(NEGATIVE_BTN_KEY, builder.getNegativeButtonText());
        args.putString(POSITIVE_BTN_KEY, builder.getPositiveButtonText());
        args.putInt(POSITIVE_BTN_COLOR_KEY, builder.getPositiveButtonColor());
        args.putInt(NEGATIVE_BTN_COLOR_KEY, builder.getNegativeButtonColor());
        args.putInt(EDITTEXT_LENGTH_KEY, builder.getEditTextLength());
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void clearInput(View view) {
        this.editInput.setText("");
    }

    /**
     * Dismisses and hides the keyboard before calling back; with no callback set the click just
     * closes the dialog. The typed text stays readable through getInputText afterwards, because
     * editInput keeps its view.
     */
    private void onPositiveClick(View view) {
        dismissSafely();
        hideKeyboard();
        if (callback != null) {
            callback.onPositive();
        }
    }

    private void onNegativeClick(View view) {
        dismissSafely();
        hideKeyboard();
        if (callback != null) {
            callback.onNegative();
        }
    }

    public static InputDialogFragment newInstance(InputDialogFragment.Builder builder) {
        return createWithArgs(builder);
    }

    /**
     * Static accessor used by the TextWatcher below; it returns null if called before
     * onCreateDialog.
     */
    public static EditText getEditText(InputDialogFragment self) {
        return self.editInput;
    }

    /**
     * Returns an empty string rather than null when the dialog has not been created yet.
     */
    public String getInputText() {
        return editInput == null ? "" : editInput.getText().toString();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int negativeColor;
        int positiveColor;
        Context context = getContext();
        Bundle args = getArguments();
        // Fails fast when the fragment is detached or was created without newInstance, since no
        // settings would be available.
        if (context == null || args == null ) {
            throw new NullPointerException();
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Lay out the alert now, so that the first show does not replace the content set below.
        dialog.create();
        dialog.setContentView(R.layout.dialog_input);
        // AlertDialog sets this flag when its content held no text editor at creation, which keeps
        // the soft keyboard from appearing; clearing it lets the EditText open the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        String title = args.getString(TIP_TITLE_KEY);
        TextView textTitle = dialog.findViewById(R.id.text_title);
        // A null or empty title removes the title view from the layout instead of showing a blank
        // line.
        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
        } else {
            textTitle.setText(title);
        }
        String negativeTip = args.getString(NEGATIVE_BTN_KEY);
        TextView btnNegative = dialog.findViewById(R.id.btn_negative);
        // -1 means keep the layout's color, so a color whose int value is -1, opaque white, is
        // also treated as unset.
        if ((negativeColor = args.getInt(NEGATIVE_BTN_COLOR_KEY, -1)) != -1) {
            btnNegative.setTextColor(negativeColor);
        }
        // Without negative text the button is hidden and gets no listener, leaving a single-button
        // dialog.
        if (TextUtils.isEmpty(negativeTip)) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(negativeTip);
            btnNegative.setOnClickListener(this::onNegativeClick);
        }

        TextView btnPositive = dialog.findViewById(R.id.btn_positive);
        String positiveTip = args.getString(POSITIVE_BTN_KEY);
        if ((positiveColor = args.getInt(POSITIVE_BTN_COLOR_KEY, -1)) != -1) {
            btnPositive.setTextColor(positiveColor);
        }
        // The positive button is always shown; empty text falls back to the confirm string
        // resource.
        btnPositive.setText(TextUtils.isEmpty(positiveTip)
                ? getString(R.string.confirm) : positiveTip);
        btnPositive.setOnClickListener(this::onPositiveClick);

        editInput = dialog.findViewById(R.id.edit_input);
        // A null origin value leaves the field empty.
        editInput.setText(args.getString(ORIGIN_VALUE_KEY));
        if (!TextUtils.isEmpty(args.getString(EDIT_HINT_KEY))) {
            editInput.setHint(args.getString(EDIT_HINT_KEY));
        }
        // 0, the Builder default, or any negative value means no length limit.
        int editTextLength = args.getInt(EDITTEXT_LENGTH_KEY, 0);

        // Truncate the input to the configured maximum length, if any
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // With a limit of 5, typing "abcdef" gives length 6, so the text is cut to "abcde"
                // and the cursor moves to the end. The setText call fires this listener again, but
                // the length is then 5, so it stops there.
                if (editTextLength > 0) {
                    if (getEditText(InputDialogFragment.this).length() > editTextLength) {
                        getEditText(InputDialogFragment.this)
                                .setText(charSequence.subSequence(0, editTextLength));
                        getEditText(InputDialogFragment.this)
                                .setSelection(getEditText(InputDialogFragment.this).length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Focus is requested before showSoftInputDelayed so that the keyboard targets this field.
        editInput.requestFocus();
        dialog.findViewById(R.id.ibtn_clear).setOnClickListener(this::clearInput);
        showSoftInputDelayed(editInput);
        // Outside touches do not close the dialog, so an accidental tap cannot discard the typed
        // text.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Unset strings stay null; onCreateDialog hides the title and negative button for null or
     * empty text.
     */
    public static class Builder {
        private String title;
        private String editHint;
        private int editTextLength;
        private String originValue;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * -1 marks a color as unset; see onCreateDialog.
         */
        private int positiveButtonColor = -1, negativeButtonColor = -1;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setPositiveButtonColor(int positiveButtonColor) {
            this.positiveButtonColor = positiveButtonColor;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNegativeButtonColor(int negativeButtonColor) {
            this.negativeButtonColor = negativeButtonColor;
            return this;
        }

        public Builder setEditHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        /**
         * Values of 0 or less disable the length limit.
         */
        public Builder editTextLength(int editTextLength) {
            this.editTextLength = editTextLength;
            return this;
        }

        public Builder setOriginValue(String originValue) {
            this.originValue = originValue;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public String getPositiveButtonText() {
            return positiveButtonText;
        }

        public int getPositiveButtonColor() {
            return positiveButtonColor;
        }

        public String getNegativeButtonText() {
            return negativeButtonText;
        }

        public int getNegativeButtonColor() {
            return negativeButtonColor;
        }

        public String getEditHint() {
            return editHint;
        }

        public int getEditTextLength() {
            return editTextLength;
        }

        public String getOriginValue() {
            return originValue;
        }

        /**
         * Each call creates a new fragment from the Builder's current values, so the Builder can
         * be reused.
         */
        public InputDialogFragment build() {
            return InputDialogFragment.newInstance(this);
        }
    }
}
