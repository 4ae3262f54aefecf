/*
 * Wraps a list response. Gson fills totalRecords and data from JSON keys, and Parcelable lets the
 * wrapper travel inside Android bundles and intents. Only the data list is written to a parcel,
 * and the protected Parcel constructor reads it back into a fresh ArrayList. The nested DataVo is
 * a separate Parcelable row type that writes and reads each of its fields in one fixed order.
 */
package com.jalvira.nvds.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GalleryListDB  extends BaseVo implements Parcelable {

    /**
     * Keeps the total as a String exactly as the JSON gives it. It is not written to a parcel, so
     * it is null after unparceling.
     */
    @SerializedName("totalRecords")
    @Expose
    private String totalRecords;
    @SerializedName("data")
    private List<GalleryList> data;


    /**
     * The no-arg constructor lets Gson create an instance before filling its fields.
     */
    public GalleryListDB() {
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public List<GalleryList> getData() {
        return data;
    }

    public void setData(List<GalleryList> data) {
        this.data = data;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only data, so the Parcel constructor must read exactly one list at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.data);
    }

    /**
     * Starts with a new ArrayList because readList appends into the list it is given. The class
     * loader passed in is used to resolve the classes of the parcelled elements.
     */
    protected GalleryListDB(Parcel in) {
        this.data = new ArrayList<>();
        in.readList(this.data,DataVo.class.getClassLoader());
    }

    /**
     * Android locates this public static CREATOR by name to rebuild instances. newArray returns an
     * array of the requested size filled with nulls.
     */
    public static final Creator<GalleryListDB> CREATOR = new Creator<GalleryListDB>() {
        @Override
        public GalleryListDB createFromParcel(Parcel source) {
            return new GalleryListDB(source);
        }

        @Override
        public GalleryListDB[] newArray(int size) {
            return new GalleryListDB[size];
        }
    };

    /**
     * A row type that mirrors most of GalleryList's JSON keys but uses primitive fields. Missing
     * keys therefore read as 0 or 0.0, and missing strings as null.
     */
    public static class DataVo implements Parcelable {

        @SerializedName("InvoiceId")
        private int InvoiceId;
        @SerializedName("InvoiceDetId")
        private int InvoiceDetId;
        @SerializedName("OrdrNo")
        private String OrdrNo;
        @SerializedName("InvoiceDate")
        private String InvoiceDate;
        /**
         * InvoiceNo is an int here, unlike the String in GalleryList, so the JSON value must parse
         * as a number.
         */
        @SerializedName("InvoiceNo")
        private int InvoiceNo;
        @SerializedName("SalesItemname")
        private String SalesItemname;
        @SerializedName("PhotoNumber")
        private String PhotoNumber;
        @SerializedName("Length")
        private double Length;
        @SerializedName("Width")
        private double Width;
        @SerializedName("NoOfSheets")
        private int NoOfSheets;
        @SerializedName("SQMtr")
        private double SQMtr;
        @SerializedName("Rate")
        private int Rate;
        @SerializedName("Amount")
        private double Amount;
        @SerializedName("image")
        private String image;
        @SerializedName("image_big")
        private String imageBig;

        public DataVo() {
        }

        public int getInvoiceId() {
            return InvoiceId;
        }

        public void setInvoiceId(int invoiceId) {
            InvoiceId = invoiceId;
        }

        public int getInvoiceDetId() {
            return InvoiceDetId;
        }

        public void setInvoiceDetId(int invoiceDetId) {
            InvoiceDetId = invoiceDetId;
        }

        public String getOrdrNo() {
            return OrdrNo;
        }

        public void setOrdrNo(String ordrNo) {
            OrdrNo = ordrNo;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
        }

        public int getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(int invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getSalesItemname() {
            return SalesItemname;
        }

        public void setSalesItemname(String salesItemname) {
            SalesItemname = salesItemname;
        }

        public String getPhotoNumber() {
            return PhotoNumber;
        }

        public void setPhotoNumber(String photoNumber) {
            PhotoNumber = photoNumber;
        }

        public double getLength() {
            return Length;
        }

        public void setLength(double length) {
            Length = length;
        }

        public double getWidth() {
            return Width;
        }

        public void setWidth(double width) {
            Width = width;
        }

        public int getNoOfSheets() {
            return NoOfSheets;
        }

        public void setNoOfSheets(int noOfSheets) {
            NoOfSheets = noOfSheets;
        }

        public double getSQMtr() {
            return SQMtr;
        }

        public void setSQMtr(double SQMtr) {
            this.SQMtr = SQMtr;
        }

        public int getRate() {
            return Rate;
        }

        public void setRate(int rate) {
            Rate = rate;
        }

        public double getAmount() {
            return Amount;
        }

        /**
         * Takes an int that widens to double on assignment; for example, 12 is stored as 12.0.
         */
        public void setAmount(int amount) {
            this.Amount = amount;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageBig() {
            return imageBig;
        }

        public void setImageBig(String imageBig) {
            this.imageBig = imageBig;
        }

        /**
         * The field order here is the wire format. The Parcel constructor reads the same fifteen
         * values in the same sequence, so any added field must go into both at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.InvoiceId);
            dest.writeInt(this.InvoiceDetId);
            dest.writeString(this.OrdrNo);
            dest.writeString(this.InvoiceDate);
            dest.writeInt(this.InvoiceNo);
            dest.writeString(this.SalesItemname);
            dest.writeString(this.PhotoNumber);
            dest.writeDouble(this.Length);
            dest.writeDouble(this.Width);
            dest.writeInt(this.NoOfSheets);
            dest.writeDouble(this.SQMtr);
            dest.writeInt(this.Rate);
            dest.writeDouble(this.Amount);
            dest.writeString(this.image);
            dest.writeString(this.imageBig);
        }

        /**
         * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type
         * would silently exchange values, and swapping reads of different types would misread the
         * rest of the parcel.
         */
        protected DataVo(Parcel in) {
            this.InvoiceId = in.readInt();
            this.InvoiceDetId = in.readInt();
            this.OrdrNo = in.readString();
            this.InvoiceDate = in.readString();
            this.InvoiceNo = in.readInt();
            this.SalesItemname = in.readString();
            this.PhotoNumber = in.readString();
            this.Length = in.readDouble();
            this.Width = in.readDouble();
            this.NoOfSheets = in.readInt();
            this.SQMtr = in.readDouble();
            this.Rate = in.readInt();
            this.Amount = in.readDouble();
            this.image = in.readString();
            this.imageBig = in.readString();
        }

        /**
         * Parcel uses this to rebuild DataVo items by class.
         */
        public static final Creator<DataVo> CREATOR = new Creator<DataVo>() {
            @Override
            public DataVo createFromParcel(Parcel source) {
                return new DataVo(source);
            }

            @Override
            public DataVo[] newArray(int size) {
                return new DataVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
