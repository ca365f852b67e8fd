/*
 * Shows a single-choice list of string labels. The row whose index equals the language field gets
 * a select icon, every other row gets an unselected icon, and row clicks are forwarded to a
 * listener. The caller sets the chosen index with setLanguage and must refresh the adapter itself,
 * since neither setter notifies RecyclerView.
 */
package com.huawei.cv81.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cv81.R;

import java.util.List;

public class SimpleSettingItemAdapter extends RecyclerView.Adapter<SimpleSettingItemAdapter.MyHolder> {
    private Context mContext;
    private List<String> dates;
    /**
     * Index of the marked row, not a label. 0 marks the first row until setLanguage is called, and
     * an index outside the list marks no row.
     */
    private int language=0;
    private OnItemClickListener listener;

    public SimpleSettingItemAdapter(Context mContext, List<String> dates) {
        this.mContext = mContext;
        this.dates = dates;
    }
    /**
     * Only stores the index; rows already bound keep their icons until the caller refreshes the
     * adapter, for example with notifyDataSetChanged.
     */
    public void setLanguage(int language) {
        this.language =language;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_simple_setting_paper, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.tvName.setText(dates.get(position));
        // Both branches set an icon, so a recycled row never keeps the select icon from its
        // previous position.
        if (language == position){
            holder.image.setImageResource(R.mipmap.icon_dialog_select);
        }else {
            holder.image.setImageResource(R.mipmap.icon_dialog_no_select);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the holder's current adapter position, which can differ from the
                    // bound position after list changes, or be -1 if the row is gone.
                    listener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        // Only the last row hides its divider; other rows set it visible again, because holders
        // are reused.
        if (dates.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dates != null ? dates.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tvName;
        RelativeLayout layout;
        View line;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.tv_name);
            layout = itemView.findViewById(R.id.layout);
            line = itemView.findViewById(R.id.line);
        }
    }
}
