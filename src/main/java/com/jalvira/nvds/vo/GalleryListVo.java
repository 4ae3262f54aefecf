/*
 * Holds a list of gallery entries. Each entry can come from three places: Gson filling it from
 * JSON keys, a database Cursor row read by column name, or a Parcel. An entry holds server ids,
 * invoice line values (sizes, sheet count, rate, amount), two image URLs, local file paths with
 * their download status numbers, and a selection flag. The Parcel form of the outer object is just
 * this list, and each entry writes and reads its own fields in one fixed order.
 */
package com.jalvira.nvds.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the data list to BaseVo and makes the whole response Parcelable. Only the list crosses a
 * Parcel, so any BaseVo state is not carried.
 */
public class GalleryListVo extends BaseVo implements Parcelable {

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }

    /**
     * A fresh object starts with an empty list, so getData is non-null until deserialization or
     * setData replaces it.
     */
    @SerializedName("data")
    private List<DataVo> data = new ArrayList<>();

    public GalleryListVo() {
    }

    /**
     * Rebuilds the list into a new ArrayList. The DataVo class loader lets readList find
     * DataVo.CREATOR for each element.
     */
    protected GalleryListVo(Parcel in) {
        data = new ArrayList<>();
        in.readList(data, DataVo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each entry's class and calls DataVo.writeToParcel, which sets the
        // per-entry layout.
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this field by the name CREATOR when it recreates a GalleryListVo.
     */
    public static final Creator<GalleryListVo> CREATOR = new Creator<GalleryListVo>() {
        @Override
        public GalleryListVo createFromParcel(Parcel in) {
            return new GalleryListVo(in);
        }

        @Override
        public GalleryListVo[] newArray(int size) {
            return new GalleryListVo[size];
        }
    };


    /**
     * A single gallery entry. Its field names, JSON keys and cursor column names do not always
     * match: _id comes from the JSON key galleryId and from the cursor column _id, and id_delete
     * comes from the JSON key id and from the column id_delete.
     */
    public static class DataVo implements Parcelable {


        public int getInvoiceId() {
            return InvoiceId;
        }

        public void setInvoiceId(int invoiceId) {
            InvoiceId = invoiceId;
        }

        @SerializedName("id")
        private int id_delete;
        /**
         * Starts at 0, so an entry whose JSON lacks product_group_id still holds 0 instead of a
         * stale value.
         */
        @SerializedName("product_group_id")
        private int product_group_id = 0;
        @SerializedName("group_id")
        private int group_id;
        @SerializedName("product_id")
        private int product_id;
        /**
         * These keys are capitalized to match the JSON exactly. Gson matches names
         * case-sensitively, so InvoiceId and invoiceId are different keys.
         */
        @SerializedName("InvoiceId")
        private int InvoiceId;
        @SerializedName("InvoiceDetId")
        private int InvoiceDetId;
        @SerializedName("OrdrNo")
        private String OrdrNo;
        @SerializedName("InvoiceDate")
        private String InvoiceDate;
        @SerializedName("InvoiceNo")
        private int InvoiceNo;
        @SerializedName("SalesItemname")
        private String SalesItemname;
        @SerializedName("PhotoNumber")
        private String PhotoNumber;
        /**
         * Length, Width, SQMtr and Amount are doubles while Rate and NoOfSheets are ints. A
         * fractional Rate in the JSON would not fit the int field.
         */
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
        @SerializedName("image_big")
        private String imageBig;
        @SerializedName("image")
        private String image;
        /**
         * Starts at -1 until the JSON, the cursor or set_id supplies a value. Being an Integer, it
         * is unboxed wherever an int is needed.
         */
        @Expose
        @SerializedName("galleryId")
        private Integer _id = -1;
        private String thumbPath;
        private int thumb_down_status;
        private String imgPath;
        private int img_down_status;

        /**
         * Neither the JSON nor the cursor sets this field, so new and cursor-built entries start
         * unselected. It does survive a Parcel round trip as a single byte.
         */
        private boolean isSelected;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Gson and callers use this no-arg constructor. It keeps the initial values _id = -1 and
         * product_group_id = 0.
         */
        public DataVo() {

        }

        /**
         * The cursor must already be on a row, and every column named here must be in its result
         * set. Each column index is looked up again for every field. isSelected is not read, so it
         * stays false.
         */
        public DataVo(Cursor cursor) {
            _id = cursor.getInt(cursor.getColumnIndex("_id"));
            id_delete = cursor.getInt(cursor.getColumnIndex("id_delete"));
            product_group_id = cursor.getInt(cursor.getColumnIndex("product_group_id"));
            group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
            product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
            InvoiceId = cursor.getInt(cursor.getColumnIndex("InvoiceId"));
            InvoiceDetId = cursor.getInt(cursor.getColumnIndex("InvoiceDetId"));
            OrdrNo = cursor.getString(cursor.getColumnIndex("OrdrNo"));
            InvoiceDate = cursor.getString(cursor.getColumnIndex("InvoiceDate"));
            InvoiceNo = cursor.getInt(cursor.getColumnIndex("InvoiceNo"));
            SalesItemname = cursor.getString(cursor.getColumnIndex("SalesItemname"));
            PhotoNumber = cursor.getString(cursor.getColumnIndex("PhotoNumber"));
            Length = cursor.getDouble(cursor.getColumnIndex("Length"));
            Width = cursor.getDouble(cursor.getColumnIndex("Width"));
            NoOfSheets = cursor.getInt(cursor.getColumnIndex("NoOfSheets"));
            SQMtr = cursor.getDouble(cursor.getColumnIndex("SQMtr"));
            Rate = cursor.getInt(cursor.getColumnIndex("Rate"));
            Amount = cursor.getDouble(cursor.getColumnIndex("Amount"));
            imageBig = cursor.getString(cursor.getColumnIndex("image_big"));
            image = cursor.getString(cursor.getColumnIndex("image"));
            thumbPath = cursor.getString(cursor.getColumnIndex("thumbPath"));
            thumb_down_status = cursor.getInt(cursor.getColumnIndex("thumb_down_status"));
            imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
            img_down_status = cursor.getInt(cursor.getColumnIndex("img_down_status"));
        }

        /**
         * Reads in the order writeToParcel writes: seven ints, two strings, an int, two strings,
         * two doubles, an int, a double, an int, a double, then the local path data. image comes
         * before imageBig here, unlike their declaration order. Swapping the two would not fail,
         * because both are strings; the two URLs would just be exchanged.
         */
        protected DataVo(Parcel in) {
            _id = in.readInt();
            id_delete = in.readInt();
            product_group_id = in.readInt();
            group_id = in.readInt();
            product_id = in.readInt();
            InvoiceId = in.readInt();
            InvoiceDetId = in.readInt();
            OrdrNo = in.readString();
            InvoiceDate = in.readString();
            InvoiceNo = in.readInt();
            SalesItemname = in.readString();
            PhotoNumber = in.readString();
            Length = in.readDouble();
            Width = in.readDouble();
            NoOfSheets = in.readInt();
            SQMtr = in.readDouble();
            Rate = in.readInt();
            Amount = in.readDouble();
            image = in.readString();
            imageBig = in.readString();
            thumbPath = in.readString();
            thumb_down_status = in.readInt();
            imgPath = in.readString();
            // same order as writeToParcel
            isSelected = in.readByte() != 0;
            img_down_status = in.readInt();
        }

        public int getId_delete() {
            return id_delete;
        }

        public void setId_delete(int id_delete) {
            this.id_delete = id_delete;
        }

        public int getProduct_group_id() {
            return product_group_id;
        }

        public void setProduct_group_id(int product_group_id) {
            this.product_group_id = product_group_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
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

        public void setAmount(double amount) {
            Amount = amount;
        }


        /**
         * Overloads setAmount for int arguments and widens the value to double; for example, 250
         * is stored as 250.0. The compiler picks the overload from the argument type, so
         * setAmount(250) uses this one and setAmount(250.0) uses the double version.
         */
        public void setAmount(int amount) {
            Amount = amount;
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
         * Returns the boxed Integer, so callers comparing two ids with == compare references, not
         * values.
         */
        public Integer get_id() {
            return _id;
        }

        public void set_id(Integer _id) {
            this._id = _id;
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public int getThumb_down_status() {
            return thumb_down_status;
        }

        public void setThumb_down_status(int thumb_down_status) {
            this.thumb_down_status = thumb_down_status;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getImg_down_status() {
            return img_down_status;
        }

        public void setImg_down_status(int img_down_status) {
            this.img_down_status = img_down_status;
        }

        /**
         * The order of values written here is the contract with DataVo(Parcel). A field written
         * here must be read at the same position there, or every later value is read as the wrong
         * type or field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Unboxes _id, so the Parcel stores a plain int.
            dest.writeInt(_id);
            dest.writeInt(id_delete);
            dest.writeInt(product_group_id);
            dest.writeInt(group_id);
            dest.writeInt(product_id);
            dest.writeInt(InvoiceId);
            dest.writeInt(InvoiceDetId);
            dest.writeString(OrdrNo);
            dest.writeString(InvoiceDate);
            dest.writeInt(InvoiceNo);
            dest.writeString(SalesItemname);
            dest.writeString(PhotoNumber);
            dest.writeDouble(Length);
            dest.writeDouble(Width);
            dest.writeInt(NoOfSheets);
            dest.writeDouble(SQMtr);
            dest.writeInt(Rate);
            dest.writeDouble(Amount);
            dest.writeString(image);
            dest.writeString(imageBig);
            dest.writeString(thumbPath);
            dest.writeInt(thumb_down_status);
            dest.writeString(imgPath);
            // Encodes the flag as 1 or 0. The reader treats any non-zero byte as true.
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeInt(img_down_status);
        }

        /**
         * Returns 0 because the entry holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * GalleryListVo's Parcel constructor reaches this through the DataVo class loader for each
         * list element.
         */
        public static final Creator<DataVo> CREATOR = new Creator<DataVo>() {
            @Override
            public DataVo createFromParcel(Parcel in) {
                return new DataVo(in);
            }

            @Override
            public DataVo[] newArray(int size) {
                return new DataVo[size];
            }
        };
    }
}
