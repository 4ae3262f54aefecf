/*
 * Shows a list of update notifications, each row giving the creation date, title and message of an
 * UpdatesVo entry. onCreateViewHolder inflates the row, and UpdatesViewHolder looks up its three
 * TextViews once, so onBindViewHolder only copies text. setAllItems replaces the entries and
 * setItems appends to them, and both redraw the whole list.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.UpdatesVo;

import java.util.List;

public class UpdatesListAdapter extends RecyclerViewAdapter<UpdatesVo.DataVo> {

    private Context mContext;

    public UpdatesListAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Returns the subtype UpdatesViewHolder, which onBindViewHolder relies on when it casts the
     * holder back.
     */
    @Override
    public UpdatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_updates_item, parent, false);
        return new UpdatesViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        UpdatesViewHolder mHolder = (UpdatesViewHolder) holder;

        mHolder.tvUpdateDate.setText(items.get(position).getCreatedAt());
        mHolder.tvUpdateMessage.setText(items.get(position).getNotificationMessage());

        String notiTitle = items.get(position).getNotificationTitle();
        mHolder.tvUpdateTitle.setText(notiTitle);
    }

    public class UpdatesViewHolder extends ItemViewHolder {

        private TextView tvUpdateDate, tvUpdateMessage, tvUpdateTitle;

        public UpdatesViewHolder(View itemView) {
            super(itemView);

            tvUpdateDate = (TextView) itemView.findViewById(R.id.aui_tvUpdateDate);
            tvUpdateTitle = (TextView) itemView.findViewById(R.id.aui_tvUpdateTitle);
            tvUpdateMessage = (TextView) itemView.findViewById(R.id.aui_tvUpdateMessage);
        }
    }

    /**
     * Clears before adding, so the list ends up holding exactly dataVos.
     */
    public void setAllItems(List<UpdatesVo.DataVo> dataVos)
    {
        items.clear();
        items.addAll(dataVos);
        notifyDataSetChanged();
    }

    /**
     * Adds after the existing entries, so calling it twice with the same list shows every entry
     * twice.
     */
    public void setItems(List<UpdatesVo.DataVo> dataVos)
    {

        items.addAll(dataVos);
        notifyDataSetChanged();
    }

}
