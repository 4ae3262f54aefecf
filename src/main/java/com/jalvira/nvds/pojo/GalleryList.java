/*
 * Holds one record in two forms. Gson fills the fields from JSON using the @SerializedName keys,
 * and the Cursor constructor fills them from a local table row. The two sources name the first two
 * fields differently: JSON galleryId and id map to the table columns _id and id_delete. Apart from
 * the constructor, the class is plain state behind getter and setter pairs, and nothing is
 * validated or derived.
 */
package com.jalvira.nvds.pojo;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryList {
    /**
     * This is a boxed Integer, so a Gson parse leaves it null when the JSON has no galleryId key.
     * The Cursor constructor reads it from column _id instead.
     */
    @SerializedName("galleryId")
    @Expose
    private Integer _id;
    /**
     * JSON key id lands here and is read back from column id_delete. This means get_Id and
     * getId_delete return two different fields.
     */
    @SerializedName("id")
    @Expose
    private Integer id_delete;
    @SerializedName("product_group_id")
    @Expose
    private Integer product_group_id;
    @SerializedName("group_id")
    @Expose
    private Integer group_id;
    @SerializedName("product_id")
    @Expose
    private Integer product_id;
    @SerializedName("InvoiceId")
    @Expose
    private Integer invoiceId;
    @SerializedName("InvoiceDetId")
    @Expose
    private Integer invoiceDetId;
    @SerializedName("OrdrNo")
    @Expose
    private String ordrNo;
    @SerializedName("InvoiceDate")
    @Expose
    private String invoiceDate;
    @SerializedName("InvoiceNo")
    @Expose
    private String invoiceNo;
    @SerializedName("SalesItemname")
    @Expose
    private String salesItemname;
    @SerializedName("PhotoNumber")
    @Expose
    private String photoNumber;
    /**
     * Length, Width, SQMtr and Amount are stored exactly as given. None is computed from another
     * here; for example, SQMtr is not set from Length times Width.
     */
    @SerializedName("Length")
    @Expose
    private Double length;
    @SerializedName("Width")
    @Expose
    private Double width;
    @SerializedName("NoOfSheets")
    @Expose
    private Integer noOfSheets;
    @SerializedName("SQMtr")
    @Expose
    private Double sQMtr;
    @SerializedName("Rate")
    @Expose
    private Integer rate;
    @SerializedName("Amount")
    @Expose
    private Double amount;
    @SerializedName("image_big")
    @Expose
    private String imageBig;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("thumbPath")
    @Expose
    private String thumbPath;
    /**
     * This is a primitive int, so a JSON parse without a thumb_down_status key leaves 0 rather
     * than null. img_down_status below behaves the same way.
     */
    @SerializedName("thumb_down_status")
    @Expose
    private int thumb_down_status;
    @SerializedName("imgPath")
    @Expose
    private String imgPath;
    @SerializedName("img_down_status")
    @Expose
    private int img_down_status;

    /**
     * Reads the row the cursor currently points at and does not move it, so the caller must
     * position the cursor first, for example with moveToNext. getColumnIndex returns -1 for a
     * column that is absent, so every column named here has to be in the query's projection.
     */
    public GalleryList (Cursor cursor) {
        this._id= cursor.getInt(cursor.getColumnIndex("_id"));
        this.id_delete= cursor.getInt(cursor.getColumnIndex("id_delete"));
        this.product_group_id= cursor.getInt(cursor.getColumnIndex("product_group_id"));
        this.group_id= cursor.getInt(cursor.getColumnIndex("group_id"));
        this.product_id= cursor.getInt(cursor.getColumnIndex("product_id"));
        this.invoiceId= cursor.getInt(cursor.getColumnIndex("InvoiceId"));
        this.invoiceDetId= cursor.getInt(cursor.getColumnIndex("InvoiceDetId"));
        this.ordrNo= cursor.getString(cursor.getColumnIndex("OrdrNo"));
        this.invoiceDate= cursor.getString(cursor.getColumnIndex("InvoiceDate"));
        this.invoiceNo= cursor.getString(cursor.getColumnIndex("InvoiceNo"));
        this.salesItemname= cursor.getString(cursor.getColumnIndex("SalesItemname"));
        this.photoNumber= cursor.getString(cursor.getColumnIndex("PhotoNumber"));
        // The primitive reads are autoboxed, so boxed fields built by this constructor are never
        // null, even though their getters allow null.
        this.length= cursor.getDouble(cursor.getColumnIndex("Length"));
        this.width= cursor.getDouble(cursor.getColumnIndex("Width"));
        this.noOfSheets= cursor.getInt(cursor.getColumnIndex("NoOfSheets"));
        this.sQMtr= cursor.getDouble(cursor.getColumnIndex("SQMtr"));
        this.rate= cursor.getInt(cursor.getColumnIndex("Rate"));
        this.amount= cursor.getDouble(cursor.getColumnIndex("Amount"));
        this.imageBig= cursor.getString(cursor.getColumnIndex("image_big"));
        this.image= cursor.getString(cursor.getColumnIndex("image"));
        this.thumbPath= cursor.getString(cursor.getColumnIndex("thumbPath"));
        this.thumb_down_status= cursor.getInt(cursor.getColumnIndex("thumb_down_status"));
        this.imgPath= cursor.getString(cursor.getColumnIndex("imgPath"));
        this.img_down_status= cursor.getInt(cursor.getColumnIndex("img_down_status"));
    }

    /**
     * Returns the field keyed galleryId in JSON and _id in the table.
     */
    public Integer get_Id() {
        return _id;
    }

    public void set_Id(Integer _id) {
        this._id = _id;
    }

    public Integer getId_delete() {
        return id_delete;
    }

    public void setId_delete(Integer id_delete) {
        this.id_delete = id_delete;
    }

    public Integer getProduct_group_id() {
        return product_group_id;
    }

    public void setProduct_group_id(Integer product_group_id) {
        this.product_group_id = product_group_id;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }

    public Integer getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Integer product_id) {
        this.product_id = product_id;
    }

    public Integer getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Integer getInvoiceDetId() {
        return invoiceDetId;
    }

    public void setInvoiceDetId(Integer invoiceDetId) {
        this.invoiceDetId = invoiceDetId;
    }

    public String getOrdrNo() {
        return ordrNo;
    }

    public void setOrdrNo(String ordrNo) {
        this.ordrNo = ordrNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getSalesItemname() {
        return salesItemname;
    }

    public void setSalesItemname(String salesItemname) {
        this.salesItemname = salesItemname;
    }

    public String getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(String photoNumber) {
        this.photoNumber = photoNumber;
    }

    public Double getLength() {
        return length;
    }

    public void setLength(Double length) {
        this.length = length;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(Double width) {
        this.width = width;
    }

    public Integer getNoOfSheets() {
        return noOfSheets;
    }

    public void setNoOfSheets(Integer noOfSheets) {
        this.noOfSheets = noOfSheets;
    }

    /**
     * getSQMtr/setSQMtr and the later getsQMtr/setsQMtr pair both read and write the same sQMtr
     * field.
     */
    public Double getSQMtr() {
        return sQMtr;
    }

    public void setSQMtr(Double sQMtr) {
        this.sQMtr = sQMtr;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * This is the second accessor pair for sQMtr. A value set through either pair is seen by both.
     */
    public Double getsQMtr() {
        return sQMtr;
    }

    public void setsQMtr(Double sQMtr) {
        this.sQMtr = sQMtr;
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
}
