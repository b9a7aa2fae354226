/*
 * Wraps a view, or a layout inflated from a resource id, in a PopupWindow sized to its content;
 * the methods return null for a null view, a null context or a non-positive id.
 */
package common.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * <p>
 * desc   : 把View包装成Popup的工具类
 * </p>
 */
public class PopupUtils {
	/**
	 * desc：把视图包装成自适应大小的弹窗，点击外部可关闭
	 */
	public static PopupWindow wrapInPopup(View contentView) {
		if (contentView != null) {
			PopupWindow windowView = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty ColorDrawable gives the popup a transparent background.
			windowView.setBackgroundDrawable(new ColorDrawable());
			windowView.setOutsideTouchable(true);
			return windowView;
		}
		return null;
	}

	/**
	 * desc：填充一个布局作为弹窗的一部分来显示
	 */
	public static PopupWindow inflatePopup(Context context, int layout) {
		if (context != null &&  layout > 0) {
			// With a null parent, the layout_ attributes on the layout's root are not applied.
			View contentView = LayoutInflater.from(context).inflate(layout, null);
			return wrapInPopup(contentView);
		}
		return null;
	}
}
