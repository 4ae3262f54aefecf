/*
 * Lists filter groups and, when a group is tapped, opens a dialog where the user ticks options
 * through a new AdvancedDialogAdapter, with this adapter acting as its listener. Chosen option ids
 * are collected per group id in static maps shared by every instance: onFilterAdd writes to
 * mFilters and tempFilters, while onFilterRemove writes only to mFilters. OK merges tempFilters
 * into permFilters, makes mFilters that same map and notifies the OnOkButtonFilter. Cancel unticks
 * what was added in the dialog and re-selects options that were selected when it opened. pos_list
 * records the positions reported by additions while a dialog is open.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.AdvancedFilterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AdvancedFilterAdapter extends RecyclerView.Adapter<AdvancedFilterAdapter.Viewholder> implements AdvancedDialogAdapter.OnFilterAddRemoveListener {
    Context requireContext;
    /**
     * Static, so the constructor's assignment makes the latest instance's group list the one every
     * instance reads.
     */
    public static List<AdvancedFilterModel.Datum> list;
    /**
     * Each map goes from a group id to the set of option id strings chosen in that group.
     */
    public static HashMap<String, HashSet<String>> tempFilters = new HashMap<>();
    public static HashMap<String, HashSet<String>> permFilters = new HashMap<>();
    public static HashMap<String, HashSet<String>> mFilters = new HashMap<>();

    OnOkButtonFilter onOkButtonFilter;
    Activity activity;
    Dialog mDialog;
    List<Integer> pos_list = new ArrayList<>();

    public AdvancedFilterAdapter(Activity requireContext, List<AdvancedFilterModel.Datum> list, OnOkButtonFilter onOkButtonFilter) {

        // Keeps a reference to the caller's list rather than a copy, so clearData empties the
        // caller's list as well.
        this.list = list;
        this.requireContext = requireContext;
        this.activity = requireContext;
        this.onOkButtonFilter = onOkButtonFilter;

    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(requireContext).inflate(R.layout.advanced_filter_layout, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.name.setText(list.get(position).getName());

        holder.itemView.setOnClickListener(view -> {


            // Cleared on each open, so Cancel only undoes the additions made in this dialog.
            pos_list.clear();
            mDialog = new Dialog(requireContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_advanced_filter);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            mDialog.show();


            EditText et_search = mDialog.findViewById(R.id.et_search);
            RecyclerView rv_advanced_filter_dialog = mDialog.findViewById(R.id.rv_advanced_filter_dialog);
            TextView title = mDialog.findViewById(R.id.title);

            title.setText(list.get(position).getName());

            rv_advanced_filter_dialog.setLayoutManager(new LinearLayoutManager(requireContext));

            AdvancedDialogAdapter adapter = new AdvancedDialogAdapter(AdvancedFilterAdapter.this);
            adapter.getData(list.get(position));
            rv_advanced_filter_dialog.setAdapter(adapter);
            // Options selected on opening, so Cancel can select again those unticked here.
            List<AdvancedFilterModel.Datum_> selected = new ArrayList<>();
            for (AdvancedFilterModel.Datum_ d_ : list.get(position).getData()) {
                if (d_.isSelected()) selected.add(d_);
            }


            Button cancel = mDialog.findViewById(R.id.cancel);
            Button ok = mDialog.findViewById(R.id.ok);

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {

                        // Each keystroke re-filters the options by the current text, and clearing
                        // the field shows the whole group again.
                        adapter.getFilter().filter(s);
                    } else {

                        if (s.toString().equals("")) {
                            adapter.getFilter().filter("");
                        }

                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            cancel.setOnClickListener(view1 -> {
                mDialog.dismiss();
                // Clearing first makes this dialog's additions leave no trace in tempFilters, so a
                // later OK cannot carry them into permFilters.
                tempFilters.clear();

                for (int i = 0; i < pos_list.size(); i++) {

                    // Each recorded position is a list2 index from onFilterAdd. removeSelection
                    // unticks that option, and its onFilterRemove call drops the option's id from
                    // mFilters. For example, with options A (selected on open) and B, unticking A
                    // and ticking B records [1]; Cancel unticks B here, and the loop below
                    // re-selects A.
                    adapter.removeSelection(pos_list.get(i));
                }
                for (AdvancedFilterModel.Datum_ d_ : selected) {
                    if (!d_.isSelected()) {
                        d_.setSelected(true);
                        // Calling onFilterAdd directly puts the id back into mFilters and the
                        // group's set back into tempFilters. It also appends 0 to pos_list, which
                        // the next line discards.
                        onFilterAdd(list.get(position), d_, 0);
                    }
                }
                pos_list.clear();


            });

            ok.setOnClickListener(view1 -> {
                pos_list.clear();
                // putAll replaces the sets of the groups in tempFilters and leaves other groups in
                // permFilters untouched. After the next line, mFilters and permFilters are the
                // same map, so later adds and removes write straight into permFilters.
                permFilters.putAll(tempFilters);
                mFilters = permFilters;

                mDialog.dismiss();
                onOkButtonFilter.OnItemClick();
            });


        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class Viewholder extends RecyclerView.ViewHolder {

        TextView name;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
        }
    }

    @Override
    public void onFilterAdd(AdvancedFilterModel.Datum d, AdvancedFilterModel.Datum_ d_, int pos) {
        // The position is recorded before the id check, so Cancel unticks even an option whose id
        // is empty.
        pos_list.add(pos);

        if (d_.getId().equals("")){

        return;}

        HashSet<String> set = mFilters.get(d.getId());

        if (set == null) {

            set = new HashSet<>();
            set.add(String.valueOf(d_.getId()));

            mFilters.put(d.getId(), set);
            // The same set object goes into both maps. Later additions, and removals made through
            // mFilters, therefore show in both.
            tempFilters.put(d.getId(), set);


        } else {
            set.add(String.valueOf(d_.getId()));

            // Here mFilters already holds the group, so replace and put leave it holding the same
            // set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFilters.replace(d.getId(), set);

                tempFilters.replace(d.getId(), set);

            } else {
                mFilters.put(d.getId(), set);
                tempFilters.put(d.getId(), set);

            }


        }

    }

    @Override
    public void onFilterRemove(AdvancedFilterModel.Datum d, AdvancedFilterModel.Datum_ d_, int pos) {
        // This does nothing when the group has no set. A set emptied by its last removal stays in
        // the map as an empty set.
        HashSet<String> set = mFilters.get(d.getId());
        if (set != null) {
            set.remove(String.valueOf(d_.getId()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFilters.replace(d.getId(), set);

            } else {
                mFilters.put(d.getId(), set);

            }

        }
    }


    public interface OnOkButtonFilter {
        void OnItemClick();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

}
