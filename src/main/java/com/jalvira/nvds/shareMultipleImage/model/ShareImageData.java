/*
 * Holds one shared-image entry (photo number, product name, quantity), all kept as strings. Gson
 * maps the fields to the JSON keys photo_no, product_name and qty through the annotations.
 * Parcelable lets the object travel inside Android Intents and Bundles: writeToParcel writes the
 * three strings, and the Parcel constructor reads them back in the same order.
 */
package com.jalvira.nvds.shareMultipleImage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareImageData implements Parcelable {

    @SerializedName("photo_no")
    @Expose
    private String photoNo;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("qty")
    @Expose
    private String qty;

    public ShareImageData(String photoNo, String productName, String qty) {
        this.photoNo = photoNo;
        this.productName = productName;
        this.qty = qty;
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them; reordering either side would
     * silently swap values, e.g. the product name landing in photoNo.
     */
    protected ShareImageData(Parcel in) {
        photoNo = in.readString();
        productName = in.readString();
        qty = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances, and arrays of them, when
     * unparcelling.
     */
    public static final Creator<ShareImageData> CREATOR = new Creator<ShareImageData>() {
        @Override
        public ShareImageData createFromParcel(Parcel in) {
            return new ShareImageData(in);
        }

        @Override
        public ShareImageData[] newArray(int size) {
            return new ShareImageData[size];
        }
    };

    public String getPhotoNo() {
        return photoNo;
    }

    public void setPhotoNo(String photoNo) {
        this.photoNo = photoNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public String toString() {
        return "ShareImageData{" +
                "photoNo='" + photoNo + '\'' +
                ", productName='" + productName + '\'' +
                ", qty='" + qty + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above.
        dest.writeString(photoNo);
        dest.writeString(productName);
        dest.writeString(qty);
    }
}
