/*
 * Shows a code entry of four boxes. A transparent numeric EditText lies over the box row and takes
 * the typing, and onContentChanged copies each text change into the boxes. lastLength keeps the
 * length from the previous change, so the listener can tell a deletion from an addition and hears
 * completion only on the change that fills the last box. The container's id must be set before the
 * EditText's alignment rules refer to it.
 */
package base.widget.code;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Verification-code input: a row of boxes (the container {@code base.R.id.gv_container}), one
 * character each, over a transparent EditText that takes the typing. The listener hears when
 * every box is filled and when a character is deleted.
 */
public class VerificationCodeView extends RelativeLayout {

    /** Number of boxes. */
    private static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        /** Every box is filled. */
        void inputComplete();

        /** A character was deleted. */
        void deleteContent();
    }

    private final LinearLayout container;
    private final EditText editText;
    /**
     * Holds one TextView per position of the typed text, and box i shows character i.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputCompleteListener listener;
    /**
     * Holds the text length at the previous change; it is compared with the new length to detect
     * deletions and completion.
     */
    private int lastLength;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        container = new LinearLayout(context);
        container.setId(base.R.id.gv_container);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Boxes are 44dp square with 6dp gaps, converted to pixels, so at density 2 that is 88px
        // boxes and 12px gaps.
        int size = (int) (44 * density);
        int gap = (int) (6 * density);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(8 * density);
            // The stroke is at least one pixel, so low-density screens still draw the outline.
            bg.setStroke((int) Math.max(1, density), Color.LTGRAY);
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The first box has no leading margin, so the row centres on the boxes alone.
            lp.setMarginStart(i == 0 ? 0 : gap);
            container.addView(box, lp);
            boxes[i] = box;
        }
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setCursorVisible(false);
        // The text is transparent and the cursor hidden, so only the boxes show the digits, while
        // the field still takes taps and keys over the row.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at the box count, so onContentChanged never sees more characters than
        // there are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        LayoutParams etLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Aligning its top and bottom to the container keeps the field to the row's height.
        etLp.addRule(RelativeLayout.ALIGN_TOP, container.getId());
        etLp.addRule(RelativeLayout.ALIGN_BOTTOM, container.getId());
        addView(editText, etLp);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onContentChanged(s.toString());
            }
        });
        // A tap anywhere on the boxes focuses the hidden field.
        container.setOnClickListener(v -> editText.requestFocus());
    }

    /**
     * Rewrites every box on each change, so pastes, mid-text deletions and programmatic setText
     * all show the current text.
     */
    private void onContentChanged(String content) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
        }
        int length = content.length();
        if (listener != null) {
            // A single change that removes several characters, for example clearing 4 down to 0,
            // reports one deleteContent.
            if (length < lastLength) {
                listener.deleteContent();
            }
            // Fires only on the change that reaches four, for example 3 to 4. Replacing a
            // character while the text is already at 4 stays silent.
            if (length == CODE_LENGTH && lastLength != CODE_LENGTH) {
                listener.inputComplete();
            }
        }
        // Updated even when no listener is set, so a listener set later starts from the current
        // length.
        lastLength = length;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    /** The characters typed so far. */
    public String getInputContent() {
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }
}
