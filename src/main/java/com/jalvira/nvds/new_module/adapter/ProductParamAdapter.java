package com.jalvira.nvds.new_module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvira.nvds.new_module.model.ProductParam;

import java.util.List;

/**
 * A spinner adapter backed by its own mList. super gets no list, so ArrayAdapter's internal list
 * stays empty. getCount, getItem and the views read mList.
 */
public class ProductParamAdapter extends ArrayAdapter<ProductParam> {
    public List<ProductParam> getData() {
        return this.mList;
    }

    /**
     * Out-of-range positions return "". For example, -1 with nothing selected gives "".
     */
    public String getSelectedItemId(int position) {
        return position >= 0 && position < this.mList.size() ? this.mList.get(position).getId() : "";
    }


    private LayoutInflater mInflater;
    private int mResource;
    private List<ProductParam> mList;

    /**
     * Constructor
     *
     * @param context  A context to use when inflating views.
     * @param resource The resource ID for a layout file containing text view to use
     *                 when instantiating item view.
     * @param list     The objects to represent in the ListView.
     */
    public ProductParamAdapter(Context context, int resource, List<ProductParam> list) {
        super(context, resource);
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        // Kept by reference. Changes made to the list show after notifyDataSetChanged.
        mList = list;
    }

    /**
     * The drop-down rows and the closed spinner use the same layout and text.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    /**
     * Reuses convertView when given. The layout must contain android.R.id.text1.
     */
    private View createView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView textView;

        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        textView = view.findViewById(android.R.id.text1);

        textView.setText(mList.get(position).getName());

        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProductParam getItem(int position) {
        return mList.get(position);
    }
}
