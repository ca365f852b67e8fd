/*
 * Shows a reorderable strip of numbered image tiles, backed either by plain path strings or by
 * PreviewImageEntity objects depending on type. Binding loads each image through Glide with
 * caching bypassed and labels it with its 1-based position; in type 1 a tap on the select icon
 * flips the entity's select flag. onItemMove reorders whichever list is in use, notifies the
 * RecyclerView and posts an EventBus Event with code 1 carrying the from/to pair. Payload binds
 * only replace the number label, taking it from the positions list.
 */
package com.huawei.cv81.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.listener.OnItemMoveListener;
import com.huawei.cv81.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DragImageAdapter extends RecyclerView.Adapter<DragImageAdapter.MyHodler> implements OnItemMoveListener {
    private Context context;
    /**
     * Paths or URIs handed to Glide when type is not 1.
     */
    private List<String> datas;
    /**
     * Entities used when type is 1; getItemCount prefers this list whenever it is non-null.
     */
    private List<PreviewImageEntity> beans;
    /**
     * Label strings used by payload binds, indexed by adapter position.
     */
    private List<String> positions;

    /**
     * 1 selects entity-based binding with a select toggle; any other value binds from datas.
     */
    private int type=0;
    public DragImageAdapter(Context context, int type) {
        this.context = context;
        this.type=type;
    }
    public DragImageAdapter(Context context, List<String> datas, List<String>positions) {
        this.context = context;
        this.datas = datas;
        this.positions=positions;
    }

    /**
     * Replaces only the path list; if beans was set earlier, getItemCount keeps counting beans.
     */
    public void setData(List<String> datas){
        this.datas=datas;
        notifyDataSetChanged();
    }

    public void refreshPartItem(List<String> list){

    }

    public void setData(List<PreviewImageEntity> datas,List<String>positions){
        this.beans=datas;
        this.positions=positions;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jgg_image, parent, false);
        return new MyHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHodler holder, int position) {
        if(type==1){
            // a time-based signature forces Glide to reload the image every bind
            String currTime = String.valueOf(System.currentTimeMillis());
            Glide.with(context).load(beans.get(position).getPath()).fitCenter().
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .signature(new ObjectKey(currTime)).into(holder.image);
            holder.tvPosition.setVisibility(View.VISIBLE);
            // Label is 1-based: position 0 shows "1".
            holder.tvPosition.setText(""+(position+1));
            holder.imageSubscript.setImageResource(R.mipmap.icon_one);
            LogUtils.debug("cxx","--- item path:"+beans.get(position).getPath());
            if (beans.get(position).isSelect())
                holder.imageSelect.setImageResource(R.mipmap.icon_select);
            else
                holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
            holder.imageSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so a tap after a
                    // drag toggles the entity now in that slot; NO_POSITION means the item is
                    // being removed or laid out, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION) return;
                    if(beans.get(pos).isSelect()){
                        holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
                        beans.get(pos).setSelect(false);
                    }else{
                        holder.imageSelect.setImageResource(R.mipmap.icon_select);
                        beans.get(pos).setSelect(true);
                    }
                }
            });
        }else{
            String currTime = String.valueOf(System.currentTimeMillis());
            Glide.with(context).load(datas.get(position)).fitCenter().
                    diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .signature(new ObjectKey(currTime)).into(holder.image);
            holder.tvPosition.setVisibility(View.VISIBLE);
            holder.tvPosition.setText(""+(position+1));
            holder.imageSubscript.setImageResource(R.mipmap.icon_one);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyHodler holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; any payload only swaps the label text, leaving
        // image and select state untouched.
        if(payloads.isEmpty())
            onBindViewHolder(holder,position);
        else{
            // partial update: only refresh the position label
            holder.tvPosition.setText(positions.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // beans wins as soon as it is non-null, even when empty.
        int size = beans == null? datas.size():beans.size();
        return size;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        LogUtils.info("cxx",fromPosition+"===="+toPosition);
        // beans is reordered only if it is non-null and has elements; otherwise datas is.
        if(beans!=null&&beans.size()>0){
            PreviewImageEntity bean = beans.get(fromPosition);
            // Remove then insert at the target index: moving 0 to 2 in [A,B,C] gives [B,C] then
            // [B,C,A].
            beans.remove(fromPosition);
            beans.add(toPosition, bean);
        }else{
            String data = datas.get(fromPosition);
            datas.remove(fromPosition);
            datas.add(toPosition, data);
        }
        // notifyItemMoved animates the move without rebinding, so the displayed numbers are not
        // recomputed here.
        notifyItemMoved(fromPosition, toPosition);
        // Subscribers receive code 1 with the from/to pair so they can mirror the reorder.
        EventBus.getDefault().post(new Event(1,new Event.ChangePosition(fromPosition,toPosition)));

    }

    class MyHodler extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageSelect;
        TextView tvPosition;
        ImageView imageSubscript;
        public MyHodler(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_jgg);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            imageSelect = (ImageView) itemView.findViewById(R.id.image_select);
            imageSubscript = (ImageView) itemView.findViewById(R.id.image_subscript);
        }
    }
}
