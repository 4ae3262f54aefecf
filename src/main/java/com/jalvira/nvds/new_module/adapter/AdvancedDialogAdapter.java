/*
 * Shows one filter group's options as checkboxes inside a dialog and keeps two views of them.
 * list2 holds every option of the group, and list holds the options currently shown, which the
 * search filter narrows. getData must run before the adapter is attached, because getItemCount and
 * binding read list. A tap flips an option's selected flag and reports the add or remove to the
 * OnFilterAddRemoveListener together with the group. removeSelection lets the owner untick an
 * option by its position in list2.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.AdvancedFilterModel;
import com.jalvira.nvds.publicApp.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AdvancedDialogAdapter extends RecyclerView.Adapter<AdvancedDialogAdapter.Viewholder> implements Filterable {
    List<AdvancedFilterModel.Datum_> list;
    List<AdvancedFilterModel.Datum_>list2;
    private OnFilterAddRemoveListener onFilterAddRemoveListener;
    AdvancedFilterModel.Datum datum;
    public AdvancedDialogAdapter(OnFilterAddRemoveListener onFilterAddRemoveListener) {
        this.onFilterAddRemoveListener=onFilterAddRemoveListener;
    }

    @NonNull
    @Override
    public AdvancedDialogAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advanved_checkbov_layout, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdvancedDialogAdapter.Viewholder holder, int position) {
        holder.filter_name.setText(list.get(position).getName());
        holder.filter_name.setChecked(list.get(position).isSelected());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both fields take what data.getData() returns, so list and list2 show the same options until
     * a search runs. The filter builds its results from list2's own option objects, so a selected
     * flag set through either view is seen by the other.
     */
    public void getData(AdvancedFilterModel.Datum data) {
        datum = data;
        list = data.getData();
        list2=data.getData();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<AdvancedFilterModel.Datum_> result;
                // An empty query restores the whole group. Any other text keeps the options whose
                // name passes AppUtils.containsIgnoreCase against the query.
                if (constraint.toString().equals("")) {
                    result = list2;
                } else {
                    String query = constraint.toString();

                    // always filter from the full list so shorter queries find everything again
                    List<AdvancedFilterModel.Datum_> filterlist = new ArrayList<>();
                    for (AdvancedFilterModel.Datum_ option : list2) {

                        if (AppUtils.containsIgnoreCase(option.getName(), query)) {

                            filterlist.add(option);
                        }
                    }

                    result = filterlist;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering runs on a worker thread and only builds the result. This assignment
                // on the main thread is what the redraw relies on.
                list = (List<AdvancedFilterModel.Datum_>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    public class Viewholder extends RecyclerView.ViewHolder {

        CheckBox filter_name;
        public Viewholder(@NonNull View itemView) {
            super(itemView);

            filter_name =itemView.findViewById(R.id.filter_name);
            // getAdapterPosition is the row's position in list as currently shown, which can
            // differ from its position in list2 while a search is active.
            filter_name.setOnClickListener(v -> {

                changeSelectedView(getAdapterPosition(),filter_name);

            });

        }
    }

    /**
     * Flips the option's selected flag and the checkbox together, then reports the change with the
     * group and that position; an addition reports the option's position in list2, the position
     * removeSelection takes.
     */
    private void changeSelectedView(final int pos, final CheckBox filter_name) {

        if (list.get(pos).isSelected()){


            filter_name.setChecked(false);
            list.get(pos).setSelected(false);
            // A removal reports pos as the position in the shown list. With no search active, this
            // equals the position in list2.
            onFilterAddRemoveListener.onFilterRemove(datum,list.get(pos),pos);


        }else {
            filter_name.setChecked(true);
            list.get(pos).setSelected(true);
            onFilterAddRemoveListener.onFilterAdd(datum,list.get(pos),list2.indexOf(list.get(pos)));

        }



    }

    /**
     * Implemented by the owning adapter, which keeps the chosen option ids per group. The meaning
     * of pos follows changeSelectedView.
     */
    public interface OnFilterAddRemoveListener{
        void onFilterAdd(AdvancedFilterModel.Datum d,AdvancedFilterModel.Datum_ d_,int pos);
        void onFilterRemove(AdvancedFilterModel.Datum d,AdvancedFilterModel.Datum_ d_,int pos);
    }


    /**
     * pos indexes list2. An option that is not selected is left unchanged and no removal is
     * reported, but row pos is still redrawn.
     */
    public void removeSelection(int pos) {
        if (list2.get(pos).isSelected()) {


            list2.get(pos).setSelected(false);
            onFilterAddRemoveListener.onFilterRemove(datum,list2.get(pos),pos);
        }


        notifyItemChanged(pos);

    }
    private HashMap<String, HashSet<String>> mFilters = new HashMap<>();

}
