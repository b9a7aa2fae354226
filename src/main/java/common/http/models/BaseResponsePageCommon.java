/*
 * Paging state for a list request: cursor is the token for the next page, page_size the page
 * length and has_more whether another page exists. Gson fills it through the no-arg constructor,
 * and callers can also build or edit one.
 */
package common.http.models;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * desc   : 请求的分页实体：该实体主要包含了页面的尺寸大小page_size，cursor，还有个是否有下一页的标示has_more
 * </p>
 */
public class BaseResponsePageCommon {
	@SerializedName("page_size")
	private int page_size;
	@SerializedName("cursor")
	private String cursor;
	@SerializedName("has_more")
	private boolean has_more;


	public String getCursor() {
		return cursor;
	}

	public int getPage_size() {
		return page_size;
	}

	public boolean isHas_more() {
		return has_more;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public void setHas_more(boolean has_more) {
		this.has_more = has_more;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public BaseResponsePageCommon() {
	}

	public BaseResponsePageCommon(int page_size, String cursor, boolean has_more) {
		this.page_size = page_size;
		this.cursor = cursor;
		this.has_more = has_more;
	}

	/**
	 * has_more keeps its default false, so a value built this way reports no next page.
	 */
	public BaseResponsePageCommon(String cursor, int page_size) {
		this.cursor = cursor;
		this.page_size = page_size;
	}
}
