/*
 * Shows a grid of images in a RecyclerView in one of two modes chosen by type. Type 0 binds
 * PreviewImageEntity items with a selection toggle and posts EventBus events on taps; any other
 * type binds plain strings from datas, hides the select icon and shows a fixed subscript icon.
 * Each bind sizes the item from a baseline width and height captured on the first bind, scaled by
 * the zoom factors and radius. Every image loads through Glide with disk and memory caching off
 * and is drawn in grayscale.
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

public class JggImageAdapter extends RecyclerView.Adapter<JggImageAdapter.MyHodler>{
    private List<String> datas;
    private List<PreviewImageEntity> beans;
    private Context context;
    /**
     * Any value other than 0 makes binding read datas instead of beans, hide the select icon and
     * leave the alpha untouched.
     */
    private int type = 0; //0:可以点击选择
    private boolean closeSelect;//禁用选中功能
    private boolean isZoom;//是否按比例放大或者缩小

    /**
     * Zoom factors apply only while isZoom is true; with the default 0.88 a 200 px baseline width
     * becomes 176 px.
     */
    private float zoomWidth = 0.88f;
    private float zoomHeight = 0.88f;
    /**
     * Static, so every adapter instance shares one baseline; measureOriginal is per instance, so
     * each new adapter overwrites the shared values on its first bind.
     */
    private static int originalWidth;
    private static int originalHeight;
    private boolean measureOriginal = false;
    /**
     * A magnitude of 0.01 or less counts as no scaling; any larger value multiplies the item size.
     */
    private float radius = 0; //缩放的scale

    private boolean openSaveInk;//开启护眼模式
    /**
     * Leaves datas null and type 0, so items come from beans.
     */
    public JggImageAdapter(Context context, List<PreviewImageEntity> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Leaves beans null, so getItemCount falls back to datas.size().
     */
    public JggImageAdapter(Context context, List<String> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
    }

    public void setData(List<PreviewImageEntity> list) {
        this.beans = list;
        notifyDataSetChanged();
    }

    /**
     * Once beans is non-null, the item count follows beans rather than datas.
     */
    public void setData(List<PreviewImageEntity> list, List<String> datas) {
        this.beans = list;
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * When true, tapping the select icon no longer flips the selection, but the event with code 5
     * is still posted.
     */
    public void closeSelect(boolean select) {
        closeSelect = select;
    }

    /**
     * Nothing is notified here, so the new sizes appear only as items are rebound.
     */
    public void setZoom(boolean zoom, float w, float h, float radius) {
        isZoom = zoom;
        zoomWidth = w;
        zoomHeight = h;
        this.radius = radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isZoom() {
        return isZoom;
    }


    /**
     * 设置是否开启护眼模式
     */
    public void setOpenSaveInk(boolean openSaveInk) {
        this.openSaveInk = openSaveInk;
    }

    @NonNull
    @Override
    public MyHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jgg_image, parent, false);
        return new MyHodler(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHodler holder, int position) {
        // Later binds scale from this captured baseline rather than from the current layout
        // params, which earlier binds already changed, so the zoom does not compound on recycled
        // views.
        if (!measureOriginal) {
            originalWidth = holder.itemView.getLayoutParams().width;
            originalHeight = holder.itemView.getLayoutParams().height;
            measureOriginal = true;
        }

        // The cast truncates at each step. For example, a 200x150 baseline with zoom 0.88 becomes
        // 176x132, and a radius of 1.5 then makes it 264x198.
        if (isZoom) {
            holder.itemView.getLayoutParams().width = (int)(originalWidth * zoomWidth);
            holder.itemView.getLayoutParams().height = (int)(originalHeight * zoomHeight);
            if (Math.abs(radius) > 0.01f) {
                holder.itemView.getLayoutParams().width =  (int)(holder.itemView.getLayoutParams().width * radius);
                holder.itemView.getLayoutParams().height =  (int)(holder.itemView.getLayoutParams().height * radius);
            }

        } else {
            // Without zoom, the radius alone scales the baseline; otherwise the baseline is
            // restored so that a recycled, resized view reverts.
            if (Math.abs(radius) > 0.01f) {
                holder.itemView.getLayoutParams().width =  (int)(originalWidth * radius);
                holder.itemView.getLayoutParams().height =  (int)(originalHeight * radius);
            } else {
                holder.itemView.getLayoutParams().width = originalWidth;
                holder.itemView.getLayoutParams().height = originalHeight;
            }
        }

        if (type == 0) {
            // A fresh timestamp key on every bind, together with no disk or memory cache, makes
            // Glide reload the image from its source each time.
            String signature = String.valueOf(System.currentTimeMillis());
            // The file path is used when present; an empty or null path falls back to the entity's
            // bitmap.
            if (!TextUtils.isEmpty(beans.get(position).getPath())) {
                Glide.with(context)
                        .load(beans.get(position).getPath()).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .signature(new ObjectKey(signature)).into(holder.image);
            } else {
                Glide.with(context)
                        .load(beans.get(position).getBitmap()).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .signature(new ObjectKey(signature)).into(holder.image);
            }

            // The listener captures the position from bind time and posts an Event with code 1
            // carrying it.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event(1, position));
                }
            });

            // The icon is set from the stored flag on every bind, so a recycled holder shows this
            // item's state.
            if (beans.get(position).isSelect()) {
                holder.imageSelect.setImageResource(R.mipmap.icon_select);
            } else {
                holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
            }
            holder.imageSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle updates the icon and the entity flag directly, with no notify
                    // call.
                    if (!closeSelect) {
                        if (beans.get(position).isSelect()) {
                            holder.imageSelect.setImageResource(R.mipmap.icon_no_select);
                            beans.get(position).setSelect(false);
                        } else {
                            holder.imageSelect.setImageResource(R.mipmap.icon_select);
                            beans.get(position).setSelect(true);
                        }
                    }
                    EventBus.getDefault().post(new Event(5, closeSelect));
                }
            });

            // Saturation 0 renders the image in grayscale. Alpha is set on every bind (0.6 with
            // openSaveInk, otherwise 1), so recycled views do not keep an old value.
            ColorMatrix mColorMatrix=new ColorMatrix();
            mColorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(mColorMatrix);
            holder.image.setColorFilter(colorFilter);
            holder.image.setAlpha(openSaveInk ? 0.6f :1f);//图片透明度设置60%
        } else {
            // The datas branch does not set alpha or any click listener.
            String signature = String.valueOf(System.currentTimeMillis());
            Glide.with(context)
                    .load(datas.get(position)).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .signature(new ObjectKey(signature)).into(holder.image);
            holder.imageSelect.setVisibility(View.GONE);
            holder.imageSubscript.setVisibility(View.VISIBLE);
            holder.imageSubscript.setImageResource(R.mipmap.icon_one);

            ColorMatrix mColorMatrix=new ColorMatrix();
            mColorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(mColorMatrix);
            holder.image.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getItemCount() {
        // When beans is non-null it decides the count even if datas is also set.
        return  beans != null ? beans.size() : datas.size();
    }

    /**
     * Looks up the three image views of item_jgg_image once per holder.
     */
    class MyHodler extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView imageSelect;
        ImageView imageSubscript;

        public MyHodler(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image_jgg);
            imageSelect = itemView.findViewById(R.id.image_select);
            imageSubscript = itemView.findViewById(R.id.image_subscript);
        }
    }

}
