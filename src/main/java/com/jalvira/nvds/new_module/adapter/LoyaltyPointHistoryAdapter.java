/*
 * Lists loyalty-point transactions, one row per entry. The rows are paged in by addData, where
 * page 0 replaces the list and later pages are appended with a range insert. Each row shows the
 * date, particulars, running balance and the change in points, labelled as credit or debit.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.LoyaltyPoint;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyPointHistoryAdapter extends RecyclerView.Adapter<LoyaltyPointHistoryAdapter.ViewHolder> {

    private List<LoyaltyPoint.Data> mList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_loyalty_point_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * For example, 20 existing rows and a second page of 20 report an insert at position 20 for 20
     * rows. Page 0 redraws everything instead.
     */
    public void addData(int cPage, List<LoyaltyPoint.Data> list) {
        if (cPage == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int size = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_particulars;
        private TextView tv_dateTime;
        private TextView tv_labelPoints;
        private TextView tv_points;
        private TextView tv_balancePoints;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_dateTime = itemView.findViewById(R.id.tv_dateTime);
            tv_particulars = itemView.findViewById(R.id.tv_particulars);
            tv_labelPoints = itemView.findViewById(R.id.tv_labelPoints);
            tv_points = itemView.findViewById(R.id.tv_points);
            tv_balancePoints = itemView.findViewById(R.id.tv_balancePoints);
        }

        private void bindData(LoyaltyPoint.Data data) {
            // Each value gets a ": " prefix to follow its label. String concatenation prints a
            // null value as the text "null".
            tv_dateTime.setText(": " + data.getCreatedAt());
            tv_particulars.setText(": " + data.getParticulars());
            tv_balancePoints.setText(": " + data.getBalance());
            // A null credit is treated as a debit entry. When credit is set, it is shown as credit
            // and the debit value is not displayed.
            if (data.getCredit() == null) {
                tv_labelPoints.setText("Debit Points");
                tv_points.setText(": " + data.getDebit());
            } else {
                tv_labelPoints.setText("Credit Points");
                tv_points.setText(": " + data.getCredit());
            }

        }
    }
}
