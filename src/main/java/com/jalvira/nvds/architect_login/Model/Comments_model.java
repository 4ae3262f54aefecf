/*
 * Plain holder for one comment: the presentation user id, product group id, presentation id and
 * comment text, each as a string with a getter and setter. It has no base class and no
 * serialization annotations, and every field starts as null until set.
 */
package com.jalvira.nvds.architect_login.Model;

public class Comments_model {
public String getPresentation_user_id() {
        return presentation_user_id;
        }

public void setPresentation_user_id(String presentation_user_id) {
        this.presentation_user_id = presentation_user_id;
        }

    String presentation_user_id;
public String getProduct_group_id() {
        return product_group_id;
        }

public void setProduct_group_id(String product_group_id) {
        this.product_group_id = product_group_id;
        }

String product_group_id;
public String getPresentation_id() {
        return presentation_id;
        }

public void setPresentation_id(String presentation_id) {
        this.presentation_id = presentation_id;
        }

String presentation_id;

public String getComment() {
        return comment;
        }

public void setComment(String comment) {
        this.comment = comment;
        }

/**
 * Package-private, so classes in the same package can read the comment text without the getter.
 */
String comment;
}
