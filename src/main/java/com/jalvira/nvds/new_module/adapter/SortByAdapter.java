/*
 * Renders a sort menu that mixes section headings and selectable sort options in one list, and
 * lets at most one option be selected at a time. The item's runtime type picks the row: a String
 * becomes a heading, and anything else is cast to SortByModel.Datum_ and shown as a checkbox.
 * Selection lives in each Datum_'s selected flag. A checkbox tap rewrites the flags across the
 * whole list, reports the change to OnFilterAddRemoveListener and redraws every row from the
 * flags. removeSelection lets the host clear one option from outside.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.SortByModel;

import java.util.ArrayList;
import java.util.List;

public class SortByAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static boolean check;
    /**
     * Set only by getData, and null until then.
     */
    List<Object> list;
    OnFilterAddRemoveListener onFilterAddRemoveListener;
    private int selectedPosition = 0, lastPosition = -1, lastCheckedPosition = -1;
    List<Integer> prePos = new ArrayList<>();
    private ArrayList<Integer> selectCheck = new ArrayList<Integer>();

    public SortByAdapter(OnFilterAddRemoveListener onFilterAddRemoveListener) {
        this.onFilterAddRemoveListener = onFilterAddRemoveListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType yields only 0 or 1, so one of these two branches is taken for every
        // item.
        if (i == 1) {
            return new RadioSection(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sort_radio_layout, viewGroup, false));
        } else if (i == 0) {
            return new Section(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_layout, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case 0:
                final Section sectionHolder = (Section) viewHolder;
                sectionHolder.bindData((String) list.get(i));
                break;
            case 1:
                final RadioSection radioHolder = (RadioSection) viewHolder;
                radioHolder.bindData((SortByModel.Datum_) list.get(i), i);
                break;
        }

    }

    /**
     * Any item that is not a String is treated as a sort option, so an item of another type would
     * fail its cast in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof String)
            return 0;
        else
            return 1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must run before the list is shown, since getItemCount reads its size. It does not notify, so
     * the caller refreshes the adapter afterwards.
     */
    public void getData(List<Object> list) {
        this.list = list;
    }

    /**
     * Calls onFilterRemove only when the option was selected, so a repeat call does nothing more
     * than refresh the row. A heading position is only refreshed.
     */
    public void removeSelection(int position) {
        if (list.get(position) instanceof SortByModel.Datum_) {
            if (((SortByModel.Datum_) list.get(position)).isSelected()) {
                ((SortByModel.Datum_) list.get(position)).setSelected(false);
                onFilterAddRemoveListener.onFilterRemove((SortByModel.Datum_) list.get(position));
            }
        }
        notifyItemChanged(position);
    }

    public class Section extends RecyclerView.ViewHolder {
        TextView section_title;

        public Section(View view) {
            super(view);
            section_title = view.findViewById(R.id.section_title);
        }

        public void bindData(String title) {
            section_title.setText(title);
        }
    }

    public class RadioSection extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView section_title;

        public RadioSection(View view) {
            super(view);
            checkBox = view.findViewById(R.id.radiobutton);
            section_title = view.findViewById(R.id.section_title);

            checkBox.setOnClickListener(v -> {
                // The tap works on the whole list, not just this row: the tapped option flips and
                // every other option is cleared. With options at 1, 2 and 4 and option 2 selected,
                // tapping 4 selects 4, clears 2 and calls onFilterAdd(option 4, 4); option 2 gets
                // no onFilterRemove call. Tapping the selected option clears it, calls
                // onFilterRemove and leaves none selected.
                if (list.get(getAdapterPosition()) instanceof SortByModel.Datum_) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof SortByModel.Datum_) {
                            if (i == getAdapterPosition()) {
                                if (((SortByModel.Datum_) list.get(i)).isSelected()) {
                                    ((SortByModel.Datum_) list.get(i)).setSelected(false);
                                    checkBox.setChecked(false);
                                    onFilterAddRemoveListener.onFilterRemove((SortByModel.Datum_) list.get(i));
                                } else {
                                    ((SortByModel.Datum_) list.get(i)).setSelected(true);
                                    checkBox.setChecked(true);
                                    onFilterAddRemoveListener.onFilterAdd((SortByModel.Datum_) list.get(i), i);
                                }
                            } else {
                                ((SortByModel.Datum_) list.get(i)).setSelected(false);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                    // Rebinds every row from the flags, so each checkbox, including this holder's,
                    // ends up matching its model.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * pos is not read; the checkbox text and state come only from data.
         */
        public void bindData(SortByModel.Datum_ data, int pos) {
            checkBox.setText(data.getName());
            checkBox.setChecked(data.isSelected());
        }

        private void changeSelectedView(int position, SortByModel.Datum_ filterModel) {
            if (filterModel.isSelected()) {
                filterModel.setSelected(false);
                lastPosition = -1;
            } else {
                filterModel.setSelected(true);
                lastPosition = position;
            }
        }

    }

    public interface OnFilterAddRemoveListener {
        void onFilterAdd(SortByModel.Datum_ filterModel1, int adapterPosition);

        void onFilterRemove(SortByModel.Datum_ filterModel);
    }
}
