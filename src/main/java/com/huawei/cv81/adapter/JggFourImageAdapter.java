/*
 * Shows PreviewImageEntity images in a grid of tiles that can be resized. On the first bind the
 * item's layout-param size is recorded; each bind then sets width and height from that size times
 * the zoom factors, the radius multiplier, or both. Only type 0 binds content: the image is loaded
 * from the entity's path or, if that is empty, its bitmap, then drawn in greyscale and optionally
 * dimmed. Taps post EventBus events, code 1 with the position for the image and code 5 with the
 * closeSelect flag for the select icon. The setters do not notify, so their changes appear only on
 * the next bind.
 */
package com.huawei.cv81.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.event.Event;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JggFourImageAdapter extends RecyclerView.Adapter<JggFourImageAdapter.MyHolder> {
    private Context context;
    private List<String> datas;
    private List<PreviewImageEntity> beans;
    private boolean isZoom;
    /**
     * Default factors, applied only while isZoom is true.
     */
    private float zoomWidth=0.88f,zoomHeight=0.88f;
    /**
     * Static, so the measured size is shared across instances; measureOriginal is per instance, so
     * each new adapter re-measures and overwrites it.
     */
    private static int originalWidth,originalHeight;
    private boolean measureOriginal=false;
    /**
     * Extra size multiplier; treated as unset when its magnitude is at most 0.01.
     */
    private float radius=0f;
    /**
     * When true, a select tap changes nothing but still posts the event.
     */
    private boolean closeSelect;
    /**
     * When true, images are drawn at 0.6 alpha.
     */
    private boolean openSaveInk;
    /**
     * Only 0 binds images and listeners.
     */
    private int type=0;
    public JggFourImageAdapter(Context context, List<PreviewImageEntity> beans) {
        this.context = context;
        this.beans = beans;
    }
    public JggFourImageAdapter(Context context, List<String> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type=type;
    }

    public void setData(List<PreviewImageEntity> datas){
        this.beans=datas;
        notifyDataSetChanged();
    }

    public void setData(List<PreviewImageEntity> beans,List<String> datas){
        this.beans=beans;
        this.datas=datas;
        notifyDataSetChanged();
    }

    public void closeSelect(boolean isClose){
        this.closeSelect=isClose;
    }

    /**
     * Does not notify; the new size applies when rows are rebound.
     */
    public void setZoom(boolean isZoom,float zoomWidth,float zoomHeight,float radius){
        this.isZoom=isZoom;
        this.zoomWidth=zoomWidth;
        this.zoomHeight=zoomHeight;
        this.radius=radius;
    }

    public void setRadius(float radius){
        this.radius=radius;
    }


    public boolean isZoom(){
        return isZoom;
    }

    public void setOpenSaveInk(boolean openSaveInk){
        this.openSaveInk=openSaveInk;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jgg_four_image, parent, false);
        return new MyHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // remember the item's layout size once so zooming always scales from it
        if(!measureOriginal){
            originalWidth=holder.itemView.getLayoutParams().width;
            originalHeight=holder.itemView.getLayoutParams().height;
            measureOriginal=true;
        }
        if(isZoom){
            // Zoom and radius multiply: originals 200x300 with 0.88 give 176x264, and radius 0.5
            // then gives 88x132.
            holder.itemView.getLayoutParams().width = (int) (originalWidth * zoomWidth);
            holder.itemView.getLayoutParams().height = (int) (originalHeight * zoomHeight);
            if(Math.abs(radius)>0.01f){
                holder.itemView.getLayoutParams().width = (int) (holder.itemView.getLayoutParams().width * radius);
                holder.itemView.getLayoutParams().height = (int) (holder.itemView.getLayoutParams().height * radius);
            }
        }else{
            // The non-zoom branch must always write a size, because a recycled view otherwise
            // keeps the previous bind's dimensions.
            if(Math.abs(radius)>0.01f){
                holder.itemView.getLayoutParams().width = (int) (originalWidth * radius);
                holder.itemView.getLayoutParams().height = (int) (originalHeight * radius);
            }else{
                holder.itemView.getLayoutParams().width = originalWidth;
                holder.itemView.getLayoutParams().height = originalHeight;
            }
        }

        if(type==0) {
            String currTime = String.valueOf(System.currentTimeMillis());
            // A non-empty path is loaded; otherwise the entity's bitmap is, both with caching
            // bypassed.
            if (!TextUtils.isEmpty(beans.get(position).getPath())) {
                Glide.with(context)
                        .load(beans.get(position).getPath())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .signature(new ObjectKey(currTime))
                        .into(holder.image);
            }
            else {
                Glide.with(context)
                        .load(beans.get(position).getBitmap())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .signature(new ObjectKey(currTime))
                        .into(holder.image);
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the position captured at bind time, with code 1.
                    EventBus.getDefault().post(new Event(1, position));
                }
            });
            if (beans.get(position).isSelect())
                holder.imageSelect.setImageResource(R.mipmap.icon_select);
            else
                holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
            holder.imageSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the entity at the bound position; with closeSelect set, the icon and
                    // flag stay as they were.
                    if(!closeSelect) {
                        if (beans.get(position).isSelect()) {
                            holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
                            beans.get(position).setSelect(false);
                        } else {
                            holder.imageSelect.setImageResource(R.mipmap.icon_select);
                            beans.get(position).setSelect(true);
                        }
                    }
                    // Posted after every tap, whether or not a toggle happened.
                    EventBus.getDefault().post(new Event(5,closeSelect));
                }
            });
            // render the image in greyscale
            ColorMatrix saturationMatrix = new ColorMatrix();
            // Saturation 0 removes all colour, and the filter is reapplied on every bind.
            saturationMatrix.setSaturation(0.0f);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(saturationMatrix);
            holder.image.setColorFilter(colorFilter);
            // Alpha is reset to 1.0 when the option is off, so recycled views do not stay dimmed.
            holder.image.setAlpha(openSaveInk?0.6f:1.0f);
        }
    }

    @Override
    public int getItemCount() {
        // Counts beans only, so beans must be non-null whenever the count is asked for.
        return beans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageSelect;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_jgg);
            imageSelect = (ImageView) itemView.findViewById(R.id.image_select);
        }
    }
}
