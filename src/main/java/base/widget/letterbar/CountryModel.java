/*
 * Holds one country entry for a lettered country list: a name, a code, a hot flag and a derived
 * index letter, plus a flag URL and phone-length limits. The letter is what the comparator and the
 * side letter bar key on, so every constructor and the name and hot setters keep it in step with
 * the other fields. Equality and hashing look only at the code. The object can travel between
 * Android components as a Parcel, through the CREATOR and the Parcel constructor.
 */
package base.widget.letterbar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 国家信息模型类
 * 实现Parcelable，支持序列化传输
 * 用于封装国家的基本信息，包括名称、代码、显示优先级等属性
 */
public class CountryModel implements Parcelable {

    private String country_name;              // 国家名称
    private String code;                     // 国家代码
    /**
     * Holds "HOT" for hot entries, otherwise one uppercase letter A-Z or "#". These are the same
     * tokens the side letter bar shows.
     */
    private String letter;                   // 用于索引排序的首字母
    private boolean isHot;                   // 是否为热门国家

    private String country_flag_url;         // 国旗图片URL
    private int phone_number_len_min;        // 电话号码最小长度
    private int phone_number_len_max;        // 电话号码最大长度

    public CountryModel() {
    }

    public CountryModel(String countryName, String code) {
        country_name = countryName;
        this.code = code;
        isHot = false;
        // This must run after country_name and isHot are assigned, because initLetter reads both
        // fields.
        letter = initLetter();
    }

    public CountryModel(String country_name, String code, boolean isHot) {
        this.country_name = country_name;
        this.code = code;
        this.isHot = isHot;
        // The check is repeated here, but initLetter would return "HOT" anyway, since isHot is
        // already set.
        this.letter = isHot ? "HOT" : initLetter();
    }

    /*
     * 计算字母标记
     * 
     * @return 返回用于列表内部的索引字母
     */
    private String initLetter() {
        // A hot entry is always indexed under "HOT", whatever its name.
        if (isHot) {
            return "HOT";
        }
        // Both a null name and an empty name fall into the "#" bucket.
        if (TextUtils.isEmpty(country_name)) {
            return "#";
        }
        // Only the first character is used. For example, "brazil" becomes "B", while a name
        // starting with a digit or a non-Latin character becomes "#".
        String firstChar = country_name.substring(0, 1).toUpperCase();
        return firstChar.matches("[A-Z]") ? firstChar : "#";
    }
    
    /**
     * 判断两个国家信息是否相等
     * 主要通过国家代码来判断
     * 
     * @param o 要比较的对象
     * @return 如果国家代码相同则返回true，否则返回false
     */
    @Override
    public boolean equals(Object o) {
        // Identity is the country code alone. Two entries with the same code but different names
        // or hot flags compare equal, and hashCode stays consistent with this.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountryModel that = (CountryModel) o;
        return Objects.equals(code, that.code);
    }
    public String getCode() {
        return code;
    }
    public String getCountry_flag_url() {
        return country_flag_url;
    }
    public String getCountry_name() {
        return country_name;
    }
    public String getLetter() {
        return letter;
    }
    public int getPhone_number_len_max() {
        return phone_number_len_max;
    }
    public int getPhone_number_len_min() {
        return phone_number_len_min;
    }
    @Override
    public int hashCode() {
        return Objects.hash(code);
    }
    public boolean isHot() {
        return isHot;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setCountry_flag_url(String country_flag_url) {
        this.country_flag_url = country_flag_url;
    }
    public void setCountry_name(String country_name) {
        this.country_name = country_name;
        // A hot entry keeps "HOT" when it is renamed. Otherwise the letter is recomputed from the
        // new name.
        if (!isHot) {
            letter = initLetter();
        }
    }
    public void setHot(boolean hot) {
        // Clearing the flag recomputes the letter from the current name, so a letter set earlier
        // through setLetter is lost.
        isHot = hot;
        if (hot) {
            letter = "HOT";
        } else {
            letter = initLetter();
        }
    }
    /**
     * This writes the letter directly. A later setCountry_name or setHot call may overwrite it.
     */
    public void setLetter(String letter) {
        this.letter = letter;
    }
    public void setPhone_number_len_max(int phone_number_len_max) {
        this.phone_number_len_max = phone_number_len_max;
    }
    public void setPhone_number_len_min(int phone_number_len_min) {
        this.phone_number_len_min = phone_number_len_min;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    

    /**
     * Fields must be read in exactly the order writeToParcel writes them: name, code, letter, then
     * hot.
     */
    protected CountryModel(Parcel in) {
        country_name = in.readString();
        code = in.readString();
        letter = in.readString();
        // The hot flag is carried as a byte, where 1 means hot and 0 means not.
        isHot = in.readByte() != 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country_name);
        dest.writeString(code);
        dest.writeString(letter);
        dest.writeByte((byte) (isHot ? 1 : 0));
    }
    
    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<CountryModel> CREATOR = new Creator<CountryModel>() {
        @Override
        public CountryModel createFromParcel(Parcel in) {
            return new CountryModel(in);
        }
        @Override
        public CountryModel[] newArray(int size) {
            return new CountryModel[size];
        }
    };
}
