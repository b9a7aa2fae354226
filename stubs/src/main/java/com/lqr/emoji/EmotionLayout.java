// Stand-in for LQREmoji's EmotionLayout (com.lqr.emoji.EmotionLayout): an emoji panel. It lists a
// plain set of Unicode emoji in a grid; a tap reports the code point as "0x…" through
// IEmotionSelectedListener.onEmojiSelected(key), the delete key reports "/DEL", and the optional
// add / setting buttons report to IEmotionExtClickListener.
package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmotionLayout extends LinearLayout {

    /** Smileys and people, U+1F600 to U+1F64F. */
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;
    private static final String DELETE_KEY = "/DEL";

    /**
     * This stub has no sticker tabs and so never calls onStickerSelected, unlike LQREmoji's panel,
     * which reports sticker taps through it.
     */
    private IEmotionSelectedListener selectedListener;
    private IEmotionExtClickListener extClickListener;
    private final TextView addButton;
    private final TextView settingButton;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (selectedListener != null) {
                selectedListener.onEmojiSelected("0x" + Integer.toHexString(FIRST_EMOJI + position).toUpperCase());
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addButton = barButton(context, "\u2795");
        addButton.setVisibility(GONE);
        addButton.setOnClickListener(v -> {
            if (extClickListener != null) {
                extClickListener.onEmotionAddClick(v);
            }
        });
        settingButton = barButton(context, "\u2699");
        settingButton.setVisibility(GONE);
        settingButton.setOnClickListener(v -> {
            if (extClickListener != null) {
                extClickListener.onEmotionSettingClick(v);
            }
        });
        View spacer = new View(context);
        TextView deleteButton = barButton(context, "\u232B");
        deleteButton.setOnClickListener(v -> {
            if (selectedListener != null) {
                selectedListener.onEmojiSelected(DELETE_KEY);
            }
        });
        bar.addView(addButton);
        bar.addView(spacer, new LayoutParams(0, 1, 1f));
        bar.addView(settingButton);
        bar.addView(deleteButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmotionAddVisiable(boolean visible) {
        addButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmotionSettingVisiable(boolean visible) {
        settingButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmotionSelectedListener(IEmotionSelectedListener listener) {
        selectedListener = listener;
    }

    public void setEmotionExtClickListener(IEmotionExtClickListener listener) {
        extClickListener = listener;
    }

    private static TextView barButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private static final class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return LAST_EMOJI - FIRST_EMOJI + 1;
        }

        @Override
        public Object getItem(int position) {
            return new String(Character.toChars(FIRST_EMOJI + position));
        }

        @Override
        public long getItemId(int position) {
            return FIRST_EMOJI + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    parent.getResources().getDisplayMetrics());
            cell.setPadding(0, pad, 0, pad);
            cell.setText((String) getItem(position));
            return cell;
        }
    }
}
