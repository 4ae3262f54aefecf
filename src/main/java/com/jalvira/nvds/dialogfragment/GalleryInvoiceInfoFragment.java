/*
 * Shows one gallery invoice record in a full-screen dialog without a title. newInstance stores the
 * record in the arguments under "product_data", onViewCreated reads it back, formats the order
 * number and invoice date, and fills each text view, and the cancel view dismisses the dialog.
 */
package com.jalvira.nvds.dialogfragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.vo.GalleryListVo;

public class GalleryInvoiceInfoFragment extends DialogFragment {
    /**
     * Holds the invoice date as returned by Util.getDate, refreshed each time the view is created.
     */
    String formatDate = "";
    public static GalleryInvoiceInfoFragment newInstance(GalleryListVo.DataVo dataVo) {
        GalleryInvoiceInfoFragment dialog = new GalleryInvoiceInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("product_data", dataVo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dailog_fragment_gallery_invoice_info, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        // The arguments must come from newInstance; without them bundle or dataVo is null and the
        // lines below throw.
        GalleryListVo.DataVo dataVo = (GalleryListVo.DataVo) bundle.get("product_data");
        // Removes every comma from the order number text, so "1,204" becomes "1204";
        // String.valueOf turns a null value into "null".
        String  order_no=String.valueOf(dataVo.getOrdrNo()).replaceAll(",","").replaceAll(" ,","");
        formatDate = Util.getDate(dataVo.getInvoiceDate());

        ((TextView) view.findViewById(R.id.dfpi_tvItemname)).setText(dataVo.getSalesItemname());
        ((TextView) view.findViewById(R.id.dfpi_tvOrdrNo)).setText(order_no);
        ((TextView) view.findViewById(R.id.dfpi_tvInvoiceNo)).setText(String.valueOf(dataVo.getInvoiceNo()));
        ((TextView) view.findViewById(R.id.dfpi_tvInvoiceDate)).setText(formatDate);
        ((TextView) view.findViewById(R.id.dfpi_tvNoOfSheets)).setText(String.valueOf(dataVo.getNoOfSheets()));
        ((TextView) view.findViewById(R.id.dfpi_tvSQMtr)).setText(String.valueOf(dataVo.getSQMtr()));
        ((TextView) view.findViewById(R.id.dfpi_tvRate)).setText(String.valueOf(dataVo.getRate()));
        ((TextView) view.findViewById(R.id.dfpi_tvAmount)).setText(String.valueOf(dataVo.getAmount()));
        ((TextView) view.findViewById(R.id.dfpi_Width)).setText(String.valueOf(dataVo.getWidth()));
        ((TextView) view.findViewById(R.id.dfpi_Length)).setText(String.valueOf(dataVo.getLength()));
        view.findViewById(R.id.dfpi_inCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Qualified with the outer class because this code runs inside the anonymous click
                // listener.
                GalleryInvoiceInfoFragment.this.dismiss();
            }
        });
    }
}
