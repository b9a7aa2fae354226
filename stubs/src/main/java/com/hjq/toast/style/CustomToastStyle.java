// Stand-in for Toaster's CustomToastStyle (com.hjq.toast.style.CustomToastStyle): a toast drawn
// from the app's own layout, shown at the given gravity.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomToastStyle {

    private final int layoutId;
    private final int gravity;

    public CustomToastStyle(int layoutId, int gravity) {
        this.layoutId = layoutId;
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    /** Inflates the layout; its message view is android:id/message, the root TextView, or the first TextView in it. */
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static TextView findMessageView(View view) {
        View message = view.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            return (TextView) message;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
