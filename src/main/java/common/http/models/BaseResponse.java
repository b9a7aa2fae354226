/*
 * Gson-mapped envelope of a server reply: common carries the status code and message, data holds
 * the typed payload under "data" or "tiers", and cursor carries paging state. The getters turn a
 * missing common block into code -1, an empty message and a failed result.
 */
package common.http.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse<T> {
    @SerializedName("common")
    private BaseResponseCommon common;//一些通用的数据，qid，msg，code等
    //data属性有可能被后台定义为tiers
    @SerializedName(alternate = {"tiers"},value = "data")
    private T data;//真正的数据
    @SerializedName("cursor")
    private BaseResponsePageCommon cursor;//分页的数据

    public int getCode() {
        if (common == null) {
            return -1;
        }
        return common.getCode();
    }

    public BaseResponsePageCommon getCursor() {
        return cursor;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        if (common == null) {
            return "";
        }
        return common.getMsg();
    }

    public boolean isSuccess() {
        return common != null && common.isSuccess();
    }

    public void setCursor(BaseResponsePageCommon baseResponsePageCommon) {
        this.cursor = baseResponsePageCommon;
    }
}
