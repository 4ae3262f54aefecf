/*
 * Shows one presentation item taken from the shared list at the "position" argument. onCreate
 * fixes the item, onCreateView inflates the layout, and initview fills the header, image, texts
 * and comment lines. It then adds one inflated row per specification and per order through
 * addRows. The two "add" links go through openForm, which starts DetailSpecificationActivity with
 * the same position and a form selector. The back link pops the fragment back stack, and the side
 * menu opens the drawer held statically by ArchitectHomepageActivity.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.architect_login.DetailSpecificationActivity;
import com.jalvira.nvds.architect_login.Model.Comments_model;
import com.jalvira.nvds.architect_login.Model.model_specification;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.presentation.presentation_model.detail_model;

import java.util.List;

/**
 * One product of a shared presentation: its image, its comments, specifications and orders, and
 * the two forms (specification, order) of DetailSpecificationActivity. The argument "position" is
 * the index into Share.architect_image_detail.
 */
public class Single_image_item_detail extends Fragment {

    /**
     * Root of the inflated layout; set in onCreateView before initview looks anything up in it.
     */
    private View view;
    /**
     * Kept as well as item because the form activity is given the index, not the item.
     */
    private int position;
    /**
     * Taken once in onCreate: Architect_Detail_fragment clears and refills
     * Share.architect_image_detail on every resume, so the list may be empty when this screen
     * resumes.
     */
    private detail_model item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain "position", and it must be a valid index into the shared list
        // at this moment, or get throws.
        position = getArguments().getInt("position");
        item = Share.architect_image_detail.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.single_image_item_detail, container, false);
        initview(inflater);
        return view;
    }

    private void initview(LayoutInflater inflater) {
        view.findViewById(R.id.txt_back).setOnClickListener(v -> getFragmentManager().popBackStackImmediate());
        view.findViewById(R.id.img_sidemenu).setOnClickListener(v -> ArchitectHomepageActivity.drawer.openDrawer(Gravity.START));
        ((TextView) view.findViewById(R.id.txt_header)).setText(item.getProductname());

        // The image is loaded only for a non-null, non-empty path; otherwise the ImageView keeps
        // what the layout gives it.
        ImageView img_product = view.findViewById(R.id.img_product);
        if (item.getImage_path() != null && !item.getImage_path().equals("")) {
            GlideApp.with(this).load(item.getImage_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_product);
        }
        ((TextView) view.findViewById(R.id.txt_product_name)).setText(item.getProductname());
        ((TextView) view.findViewById(R.id.txt_group_name)).setText(item.getImage_original());
        ((TextView) view.findViewById(R.id.txt_qty)).setText("Qty: " + item.getQuantity());
        // IsLike arrives as the text "true" or "false".
        ((TextView) view.findViewById(R.id.txt_like)).setText("true".equalsIgnoreCase(item.getIslike()) ? "Liked" : "Not liked");

        ((TextView) view.findViewById(R.id.txt_comments_title)).setText("Comments (" + item.getArray_comments().size() + ")");
        // One plain TextView per comment, appended in list order; an empty list adds nothing, and
        // the title reads "Comments (0)".
        LinearLayout ll_comments = view.findViewById(R.id.ll_comments);
        for (Comments_model comment : item.getArray_comments()) {
            TextView txt_comment = new TextView(getActivity());
            txt_comment.setText(comment.getComment());
            ll_comments.addView(txt_comment);
        }

        ((TextView) view.findViewById(R.id.txt_specification_title)).setText("Specifications (" + item.getArray_specification().size() + ")");
        // Orders use the same row builder because model_order is a model_specification.
        addRows(inflater, (LinearLayout) view.findViewById(R.id.ll_specification), item.getArray_specification());
        ((TextView) view.findViewById(R.id.txt_order_title)).setText("Orders (" + item.getArray_order().size() + ")");
        addRows(inflater, (LinearLayout) view.findViewById(R.id.ll_order), item.getArray_order());

        // "done" opens the specification form, any other value the order form.
        view.findViewById(R.id.txt_add_specification).setOnClickListener(v -> openForm("done"));
        view.findViewById(R.id.txt_add_order).setOnClickListener(v -> openForm("order"));
    }

    /**
     * One row of row_specification_presentation per entry, written like the dealer's
     * specification list.
     */
    private void addRows(LayoutInflater inflater, LinearLayout parent, List<? extends model_specification> entries) {
        // Rows are appended in list order, and every row's item name is this screen's product
        // name, not a value of the entry.
        for (model_specification entry : entries) {
            // Inflated with attachToRoot false so the row keeps its layout params; it is added
            // explicitly below.
            View row = inflater.inflate(R.layout.row_specification_presentation, parent, false);
            ((TextView) row.findViewById(R.id.txt_item_name)).setText(": " + item.getProductname());
            ((TextView) row.findViewById(R.id.txt_party_name)).setText(": " + entry.getParty_name());
            ((TextView) row.findViewById(R.id.txt_site_name)).setText(": " + entry.getSite_name());
            ((TextView) row.findViewById(R.id.txt_Address)).setText(": " + entry.getAddress());
            ((TextView) row.findViewById(R.id.txt_qty)).setText(": " + entry.getQty());
            ((TextView) row.findViewById(R.id.txt_comment)).setText(": " + entry.getComment());
            ((TextView) row.findViewById(R.id.txt_date_and_time)).setText(": " + entry.getCreated_at());
            // The launcher icon stands in until the entry's image loads.
            GlideApp.with(this).load(entry.getImage()).placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) row.findViewById(R.id.img_comment));
            parent.addView(row);
        }
    }

    private void openForm(String which) {
        // A drawing saved for an earlier form would otherwise be shown in place of this product.
        Share.select_edit_page = false;
        // The form gets the index rather than the item, so it reads the item from the shared list
        // again.
        Intent intent = new Intent(getActivity(), DetailSpecificationActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("which", which);
        startActivity(intent);
    }
}
