/*
 * Lets the user pick dealers from a searchable list, in one of two modes chosen by the static
 * Share.dealer_dialog. In "Inquiry" mode a tap keeps one dealer id in single_selection and rebinds
 * all rows, and binding the matching row checks it and writes its id to Share.dealer_id. In any
 * other mode each tap toggles the row's selected flag and reports the id to the hosting fragment
 * through OnDealerClickListener. dealerList keeps every loaded dealer while items holds what is
 * shown, and CustomFilter rebuilds items from dealerList by name.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.vo.DiscussionVo;

import java.util.ArrayList;
import java.util.List;

public class DealerListAdapter extends RecyclerViewAdapter<DiscussionVo.DataVo> implements Filterable {

    private CustomFilter mFilter;
    private Context mContext;
    private DealerListFragment mDealerListFragment;
    private OnDealerClickListener mOnDealerClickListener;
    private int mSelectedItem = -1;
    /**
     * Holds at most one dealer id, because the click handler clears it before adding.
     */
    List<String> single_selection = new ArrayList<>();

    /**
     * Unfiltered copy of every loaded dealer; the filter reads from here, so narrowing items never
     * loses rows.
     */
    List<DiscussionVo.DataVo> dealerList = new ArrayList<>();

    public DealerListAdapter(Context context, Fragment fragment) {
        this.mContext = context;
        // Both casts throw ClassCastException unless the fragment is a DealerListFragment that
        // also implements OnDealerClickListener.
        mDealerListFragment = (DealerListFragment) fragment;
        mOnDealerClickListener = (OnDealerClickListener) fragment;
        // One filter instance is built here and returned by every getFilter call.
        mFilter = new CustomFilter(DealerListAdapter.this);
    }


    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dealer_list, parent, false);
        return new DiscussionViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final DiscussionVo.DataVo discussionData = items.get(position);
        final DiscussionViewHolder viewHolder = (DiscussionViewHolder) holder;
        viewHolder.tvDealerName.setText(discussionData.getDealerName());

        // Share.dealer_dialog must be non-null here, since equals is called on it.
        if (Share.dealer_dialog.equals("Inquiry")) {
            // Inquiry mode allows only a single selected dealer
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    single_selection.clear();
                    single_selection.add(items.get(position).getDealerId());
                    // Rebinding every row is what moves the check mark, because the checkbox state
                    // is only set during binding.
                    notifyDataSetChanged();
                }
            });
            // With "d7" stored, only the row bound for d7 is checked and writes "d7" to
            // Share.dealer_id; every other row is unchecked.
            for (int i = 0; i < single_selection.size(); i++) {
                if (single_selection.get(i).equals(items.get(position).getDealerId())) {
                    viewHolder.cbItemSelect.setChecked(true);
                    // The selected id is published during binding, so it updates only when the
                    // chosen row is bound again.
                    Share.dealer_id = items.get(position).getDealerId();
                    Log.e("TAG", "in for loop----------->");
                } else {
                    viewHolder.cbItemSelect.setChecked(false);
                }
            }

        } else {
            // Dealers the fragment already holds (containsDealer) come up checked after a reload
            // or filter; this branch only sets the flag, so clearing it goes through
            // actionOnItemSelect.
            if (!discussionData.isSelected()) {
                if (mDealerListFragment.containsDealer(discussionData.getDealerId())) {
                    discussionData.setSelected(true);
                }
            }
            viewHolder.cbItemSelect.setChecked(discussionData.isSelected());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionOnItemSelect(position, viewHolder);
                }
            });
        }
        String name = discussionData.getDealerName();
        // The badge is the first character of the name, e.g. "north" gives "n".
        if (name.length() > 0) {
            String firstLetter = name.substring(0, 1);
            viewHolder.tvDealerProfileName.setText(firstLetter);
        }
    }

    /**
     * The checkbox's current state, not the item flag, picks the direction: checked means the tap
     * removes the dealer, unchecked means it adds it; the checkbox is then re-synced from the
     * flag.
     */
    private void actionOnItemSelect(int position, DiscussionViewHolder holder) {
        boolean isSelected = holder.cbItemSelect.isChecked();
        if (isSelected) {
            items.get(position).setSelected(false);
            mOnDealerClickListener.onDealerRemoveListener(items.get(position).getDealerId());
        } else {
            items.get(position).setSelected(true);
            mOnDealerClickListener.onDealerAddListner(items.get(position).getDealerId());
        }
        holder.cbItemSelect.setChecked(items.get(position).isSelected());

    }

    private void actionOnItemSelect1(int position, DiscussionViewHolder holder) {
        boolean isSelected = holder.cbItemSelect.isChecked();
        if (isSelected) {
            items.get(position).setSelected(false);
            mOnDealerClickListener.onDealerRemoveListener(items.get(position).getDealerId());
        }
        holder.cbItemSelect.setChecked(items.get(position).isSelected());

    }

    /**
     * Both lists are refilled, so the filter's source matches the rows now shown.
     */
    public void setAllItems(List<DiscussionVo.DataVo> items) {
        this.items.clear();
        dealerList.clear();
        this.items.addAll(items);
        this.dealerList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends to both lists, keeping dealerList a superset of what the filter can show.
     */
    public void setItems(List<DiscussionVo.DataVo> items) {
        this.items.addAll(items);
        this.dealerList.addAll(items);
        notifyDataSetChanged();
    }

    public class DiscussionViewHolder extends ItemViewHolder {

        private TextView tvDealerName;
        private final TextView tvDealerProfileName;
        private final CheckBox cbItemSelect;


        public DiscussionViewHolder(View itemView) {
            super(itemView);
            tvDealerName = (TextView) itemView.findViewById(R.id.adl_tvDealerName);
            tvDealerProfileName = (TextView) itemView.findViewById(R.id.adl_ivDealerProfilePhoto);
            cbItemSelect = (CheckBox) itemView.findViewById(R.id.adl_cbItemSelect);
        }
    }

    /**
     * As with android.widget.Filter, performFiltering runs on a worker thread and publishResults
     * on the main thread.
     */
    public class CustomFilter extends Filter {

        public DealerListAdapter mAdapter;


        public CustomFilter(DealerListAdapter mAdapter) {
            super();
            this.mAdapter = mAdapter;

        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filters into a new list; the full list stays in dealerList
            final List<DiscussionVo.DataVo> filtered = new ArrayList<>();
            final FilterResults results = new FilterResults();
            // An empty query restores the full dealerList; the constraint must be non-null, since
            // length is called on it.
            if (constraint.length() == 0) {
                filtered.addAll(dealerList);
            } else {
                // Case-insensitive substring match after trimming, e.g. " Nor" becomes "nor" and
                // matches names such as "NORTH" or "Minor".
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final DiscussionVo.DataVo dealer : dealerList) {
                    if (dealer.getDealerName().toLowerCase().contains(filterPattern)) {
                        filtered.add(dealer);
                    }
                }
            }
            // results carries the filtered list; publishResults copies it into items on the main
            // thread.
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            items.clear();
            // Only the shown rows are replaced; dealerList is untouched, so a later empty query
            // brings every dealer back.
            items.addAll((List<DiscussionVo.DataVo>) results.values);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Implemented by the hosting fragment to track which dealer ids are chosen outside Inquiry
     * mode.
     */
    public interface OnDealerClickListener {
        void onDealerAddListner(String dealerId);

        void onDealerRemoveListener(String dealerId);
    }
}
