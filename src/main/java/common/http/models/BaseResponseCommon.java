/*
 * Status block of a reply, filled by Gson from reason, qid, code and msg.
 */
package common.http.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponseCommon {
    @SerializedName("reason")
    private String reason;

    @SerializedName("qid")
    private String qid;

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getQid() {
        return qid;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Only code 0 counts as success, so a body without "code" leaves the int at 0 and also reads
     * as success.
     */
    public boolean isSuccess() {
        return getCode() == 0;
    }
}
