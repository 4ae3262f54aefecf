/*
 * Holds one product entry of a presentation detail in plain fields with no serialization
 * annotations, set and read through ordinary accessors. Besides the product's ids, image paths,
 * quantity and size it carries three lists, comments, specifications and orders, plus a like flag.
 * The lists start as empty ArrayLists, so their getters return a non-null list that callers can
 * add to directly unless a setter has replaced it with null.
 */
package com.jalvira.nvds.presentation.presentation_model;

import com.jalvira.nvds.architect_login.Model.Comments_model;
import com.jalvira.nvds.architect_login.Model.model_order;
import com.jalvira.nvds.architect_login.Model.model_specification;

import java.util.ArrayList;

public class detail_model {

    private String presentation_id;

    private String image_path;
    private String productname;
    private String group_id;
    private String quantity;
    private String size_name;
    private String item_no;
    /**
     * Spelled presentation_userm_id, unlike the presentation_user_id keys in the other classes of
     * this package, and the accessors keep the same spelling.
     */
    private String presentation_userm_id;
    private String product_id;
    private String product_group_id;

    private String image_original;


    /**
     * Starts empty so getArray_comments() needs no null check unless setArray_comments was given
     * null; the getter hands out this same list, so adding to the returned list changes this
     * object.
     */
    private ArrayList<Comments_model> array_comments=new ArrayList<>();

    public String getPresentation_id() {
        return presentation_id;
    }

    public void setPresentation_id(String presentation_id) {
        this.presentation_id = presentation_id;
    }

    public String getProduct_group_id() {
        return product_group_id;
    }

    public void setProduct_group_id(String product_group_id) {
        this.product_group_id = product_group_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getPresentation_userm_id() {
        return presentation_userm_id;
    }

    public void setPresentation_userm_id(String presentation_userm_id) {
        this.presentation_userm_id = presentation_userm_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public ArrayList<Comments_model> getArray_comments() {
        return array_comments;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to it show up
     * here.
     */
    public void setArray_comments(ArrayList<Comments_model> array_comments) {
        this.array_comments = array_comments;
    }


     /**
      * Like flag kept as text, matching the String isLike of Shared_presentation rather than the
      * Boolean in SharedPresentationDetail.
      */
     private String islike;

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }


    /**
     * Both lists start empty for the same reason as array_comments and are shared with callers
     * through their getters in the same way.
     */
    private ArrayList<model_specification> array_specification=new ArrayList<>();
    private ArrayList<model_order> array_order=new ArrayList<>();

    public ArrayList<model_specification> getArray_specification() {
        return array_specification;
    }

    public void setArray_specification(ArrayList<model_specification> array_specification) {
        this.array_specification = array_specification;
    }

    public ArrayList<model_order> getArray_order() {
        return array_order;
    }

    public void setArray_order(ArrayList<model_order> array_order) {
        this.array_order = array_order;
    }

    public String getImage_original() {
        return image_original;
    }

    public void setImage_original(String image_original) {
        this.image_original = image_original;
    }

    @Override
    public String toString() {
        // Prints the three lists through ArrayList.toString, which shows each element's own
        // toString in order, e.g. [] when a list is empty. image_original and product_group_id are
        // left out of the text.
        return "detail_model{" +
                "presentation_id='" + presentation_id + '\'' +
                ", image_path='" + image_path + '\'' +
                ", productname='" + productname + '\'' +
                ", group_id='" + group_id + '\'' +
                ", quantity='" + quantity + '\'' +
                ", size_name='" + size_name + '\'' +
                ", item_no='" + item_no + '\'' +
                ", presentation_userm_id='" + presentation_userm_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", array_comments=" + array_comments +
                ", array_specification=" + array_specification +
                ", array_order=" + array_order +
                ", islike='" + islike + '\'' +
                '}';
    }
}
