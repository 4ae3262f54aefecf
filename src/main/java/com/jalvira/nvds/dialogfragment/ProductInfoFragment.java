/*
 * Shows a full-screen, read-only dialog with one GroupListVo.DataVo product's series, product,
 * group, description, grain, exclusivity, green rating and first size. newInstance stores the
 * product in the fragment arguments, onViewCreated reads it back and fills the text views, and the
 * cancel view dismisses the dialog.
 */
package com.jalvira.nvds.dialogfragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.GroupListVo;

public class ProductInfoFragment extends DialogFragment {

    public ProductInfoFragment() {

    }

    /**
     * Uses the same "product_data" key that onViewCreated reads back.
     */
    public static ProductInfoFragment newInstance(GroupListVo.DataVo productDataVo) {
        ProductInfoFragment productInfoFragment = new ProductInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("product_data", productDataVo);
        productInfoFragment.setArguments(args);
        return productInfoFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Hide dialog title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dailog_fragment_product_info,
                container);
    }

    /**
     * Sets the window to full screen once the dialog exists; the null check covers the case where
     * the fragment has no dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The size label shows only the first entry of getSizesQuantity, so the product needs at
        // least one size row or get(0) throws.
        GroupListVo.DataVo productDataVo = (GroupListVo.DataVo) getArguments().get("product_data");
        ((TextView) view.findViewById(R.id.dfpi_tvSeriesProcess)).setText(productDataVo.getSeriesName());
        ((TextView) view.findViewById(R.id.dfpi_tvProduct)).setText(productDataVo.getProductName());
        ((TextView) view.findViewById(R.id.dfpi_tvGroup)).setText(productDataVo.getGroupName());
        ((TextView) view.findViewById(R.id.dfpi_tvDescription)).setText(productDataVo.getDescription());
        ((TextView) view.findViewById(R.id.dfpi_tvGain)).setText(productDataVo.getGrainName());
        ((TextView) view.findViewById(R.id.dfpi_tvExclusivity)).setText(productDataVo.getExclusivity());
        ((TextView) view.findViewById(R.id.dfpi_tvGreenRating)).setText(productDataVo.getGreenRating());
        ((TextView) view.findViewById(R.id.dfpi_tvSize)).setText(productDataVo.getSizesQuantity().get(0).getSizeName());
        // Cancel only dismisses; nothing is passed back to the host.
        view.findViewById(R.id.dfpi_inCancel).setOnClickListener(v -> dismiss());
    }
}
