/*
 * Holds two lists of country entries, a hot group and a general group, and merges them into one
 * sorted list of CountryModel items; both lists also travel through a parcel as typed lists, hots
 * first.
 */
package com.normevex.vocoo.models.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import base.widget.letterbar.CountryComparator;
import base.widget.letterbar.CountryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseCountryArea implements Parcelable {
    private List<ResponseCountryInfo> hots;
    private List<ResponseCountryInfo> list;

    public List<ResponseCountryInfo> getHots() {
        return hots;
    }

    public List<ResponseCountryInfo> getList() {
        return list;
    }

    public void setHots(List<ResponseCountryInfo> hots) {
        this.hots = hots;
    }

    public void setList(List<ResponseCountryInfo> list) {
        this.list = list;
    }
    /**
     * Builds a new list on each call. Every hot entry becomes a model flagged true and every other
     * entry becomes one flagged false, each built from the English name and the code. A null list
     * is skipped, so with both null the result is empty. Example: two hot entries and five others
     * give seven models, and a country present in both lists appears twice, once with each flag.
     */
    public List<CountryModel> toContactModels() {
        List<CountryModel> contactModels = new ArrayList<>();
        if (null != hots)
            for (ResponseCountryInfo hot : hots) {
                contactModels.add(new CountryModel(hot.getEn(), hot.getCode(), true));
            }
        if (null != list)
            for (ResponseCountryInfo info : list) {
                contactModels.add(new CountryModel(info.getEn(), info.getCode(), false));
            }
        // Collections.sort is stable, so entries that CountryComparator ranks as equal keep their
        // insertion order, with hot entries ahead of the rest.
        Collections.sort(contactModels, new CountryComparator());
        return contactModels;
    }

    public ResponseCountryArea() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hots);
        dest.writeTypedList(this.list);
    }

    protected ResponseCountryArea(Parcel in) {
        this.hots = in.createTypedArrayList(ResponseCountryInfo.CREATOR);
        this.list = in.createTypedArrayList(ResponseCountryInfo.CREATOR);
    }

    public static final Creator<ResponseCountryArea> CREATOR = new Creator<ResponseCountryArea>() {
        @Override
        public ResponseCountryArea createFromParcel(Parcel source) {
            return new ResponseCountryArea(source);
        }

        @Override
        public ResponseCountryArea[] newArray(int size) {
            return new ResponseCountryArea[size];
        }
    };
}
