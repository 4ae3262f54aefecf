/*
 * Supplies suggestions for an auto-complete field by asking the server for sale items that match
 * the typed text. The filter's performFiltering runs on a worker thread and makes a blocking
 * execute() call with the stored auth token plus the user type and id read from AppSetting.
 * publishResults then swaps the returned list into mList on the UI thread. The typed text is also
 * kept in searchKey, so each row can bold the first match in its name and, when the item has a
 * second name, append a green "With ..." hint. Taps on a row go to the OnItemSelectListener with
 * the position and item.
 */
package com.jalvira.nvds.new_module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.AutoSearchItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoSearchAdapter extends ArrayAdapter<AutoSearchItem.Data> implements Filterable {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private int mResource;
    private List<AutoSearchItem.Data> mList = new ArrayList<>();
    private OnItemSelectListener<AutoSearchItem.Data> onItemSelectListener;
    private String AUTH_TOKEN;
    private String searchKey = "";

    public AutoSearchAdapter(Context context, int resource, OnItemSelectListener<AutoSearchItem.Data> onItemSelectListener) {
        super(context, resource);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.onItemSelectListener = onItemSelectListener;
        // The token is read once per adapter, unlike the user type and id, which are read again on
        // every query.
        AUTH_TOKEN = AppSetting.getString(mContext, "auth_token", "");


    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    private View createView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }

        // The listener is set again on every bind, so a recycled view reports its current position
        // rather than the one it was first created for.
        convertView.setOnClickListener(view -> onItemSelectListener.onItemSelect(position, mList.get(position)));

        TextView textView = convertView.findViewById(android.R.id.text1);

        AutoSearchItem.Data data = mList.get(position);
        // An empty second name means no hint is shown, and only the name is highlighted.
        if (data.getName2().equals("")) {
            try {
                setTextWithSpan(textView, mList.get(position).getName(), searchKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String hint = " With " + data.getName2().trim();
            try {
                setTextWithSpan(textView, mList.get(position).getName(), searchKey, hint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * super received no items, so the count and items come from mList alone and ArrayAdapter's own
     * storage stays empty.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AutoSearchItem.Data getItem(int position) {
        return mList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();

                // Empty text skips the request. values then stays null and count 0, so
                // publishResults keeps the old mList but invalidates the list.
                if (!TextUtils.isEmpty(constraint)) {
                    try {
                        // Written on the worker thread and read by createView on the UI thread
                        // when the rows are drawn.
                        searchKey = constraint.toString();

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("auth_token", AUTH_TOKEN);
                        params.put("action", "auto_search_sale_item_name");
                        params.put("search_term", searchKey);
                        params.put("user_type", AppSetting.getString(mContext, "user_type", ""));
                        params.put("type_id", AppSetting.getString(mContext, "user_id", ""));


                        AutoSearchItem response = ApiClient.getApiService().apiAutoSearchSaleItems(params).execute().body();

                        if (response != null && response.getSuccess()) {
                            // mList is replaced in publishResults on the UI thread. If the call
                            // fails or success is false, the previous suggestions stay.
                            List<AutoSearchItem.Data> data = response.getData();

                            // Assign the data to the FilterResults
                            filterResults.values = data;
                            filterResults.count = data.size();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results != null && results.values != null) {
                    //noinspection unchecked
                    mList = (List<AutoSearchItem.Data>) results.values;
                }

                // A failed call, an unsuccessful reply or an empty result all reach the invalidate
                // branch.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Shows the text with the first match of the keyword in bold black.
     *
     * @param textView TextView
     * @param src      source text
     * @param keyword  text to highlight
     */
    private void setTextWithSpan(TextView textView, String src, String keyword) {
        // An empty name returns without calling setText, so the view keeps whatever text it
        // already had.
        if (src.isEmpty()) {
            return;
        }

        if (keyword.isEmpty()) {
            textView.setText(src);
            return;
        }

        try {
            SpannableStringBuilder ss = new SpannableStringBuilder(src);

            String srcLower = src.toLowerCase();
            String keywordLower = keyword.toLowerCase();

            // highlight the first match
            int start = srcLower.indexOf(keywordLower);
            int end = start + keyword.length();
            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(ss);
        } catch (Exception e) {
            textView.setText(src);
        }
    }


    /**
     * The match is searched in the name and hint together, so the keyword can be bolded inside the
     * hint. If there is no match, the catch shows the name alone without the hint.
     */
    private void setTextWithSpan(TextView textView, String src, String keyword, String hint) {
        if (keyword.isEmpty()) {
            textView.setText(src);
            return;
        }

        try {

            String srcWithHint = src + hint;
            SpannableStringBuilder ss = new SpannableStringBuilder(srcWithHint);

            String srcLower = srcWithHint.toLowerCase();
            String keywordLower = keyword.toLowerCase();

            // highlight the first match
            int start = srcLower.indexOf(keywordLower);
            int end = start + keyword.length();
            ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // For example, "Teak Door" with hint " With Frame" gives "Teak Door With Frame", and
            // positions 9 to 20 are coloured green.
            int start1 = srcLower.lastIndexOf(hint.toLowerCase());
            int end1 = start1 + hint.length();

            ss.setSpan(new ForegroundColorSpan(Color.GREEN), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } catch (Exception e) {
            textView.setText(src);
        }
    }
}
