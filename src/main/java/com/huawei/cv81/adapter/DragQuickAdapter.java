/*
 * Binds PreviewImageEntity items into draggable tiles through the BaseQuickAdapter library, which
 * calls convert for each row and uses the module from addDraggableModule for drag support. convert
 * loads the entity's file via Glide into a custom target sized by Util.dip2px, keeping that target
 * in the image view's tag so a recycled view can cancel its previous load first. It also writes
 * the 1-based row number to both the label and the entity, wires the select icon to flip the
 * entity's flag and notify the select-change listener, and forwards image touches to the touch
 * listener. Both listeners are invoked without a null check, so they need to be set before tiles
 * can be tapped or touched.
 */
package com.huawei.cv81.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class DragQuickAdapter extends BaseQuickAdapter<PreviewImageEntity, BaseViewHolder> implements DraggableModule {
    private Context context;

    /**
     * Receives every touch on a tile's image.
     */
    private onTouchListener mTouchListener;
    /**
     * Called after every select toggle.
     */
    private onSelectChangeListener mSelectChangeListener;

    public DragQuickAdapter(Context context, int layout) {
        super(layout);
        this.context = context;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(@NotNull BaseViewHolder helper, PreviewImageEntity item) {
        ImageView image = helper.itemView.findViewById(R.id.image_jgg);
        TextView tvPosition = (TextView) helper.itemView.findViewById(R.id.tv_position);
        ImageView imageSelect = (ImageView) helper.itemView.findViewById(R.id.image_select);
        ImageView imageSubscript = (ImageView) helper.itemView.findViewById(R.id.image_subscript);
        File file = new File(item.getPath());
        // Logs the absolute path and whether the file exists.
        LogUtils.debug("cxx","---path:"+file.getAbsolutePath()+"?"+file.exists());
        // a time-based signature bypasses any cached copy of the image
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
        // The tag keyed by R.id.image_jgg holds the target from this view's previous bind;
        // clearing it cancels that load so an older image cannot land on the recycled view after
        // the new one.
        Object previousTarget = image.getTag(R.id.image_jgg);
        if (previousTarget instanceof CustomTarget) {
            Glide.with(context).clear((CustomTarget<?>) previousTarget);
        }
        CustomTarget<Drawable> target = Glide.with(context)
                .load(Uri.fromFile(file))
                .apply(options)
                .override(Util.dip2px(context,81.0F),Util.dip2px(context,116.0F))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide clears with a possibly null placeholder, so the view stops showing
                        // the released drawable.
                        image.setImageDrawable(placeholder);
                    }
                });
        image.setTag(R.id.image_jgg, target);

        tvPosition.setVisibility(View.VISIBLE);
        tvPosition.setText(String.valueOf(helper.getLayoutPosition()+1));
        // The entity keeps the number from its latest bind: an item bound at row 2 stores 3.
        item.setPosition(helper.getLayoutPosition()+1);
        imageSubscript.setImageResource(R.mipmap.icon_one);
        if (item.isSelect()) {
            imageSelect.setImageResource(R.mipmap.icon_select);
        }
        else {
            imageSelect.setImageResource(R.mipmap.icon_no_select);
        }
        imageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelect()) {
                    imageSelect.setImageResource(R.mipmap.icon_no_select);
                    item.setSelect(false);
                } else {
                    imageSelect.setImageResource(R.mipmap.icon_select);
                    item.setSelect(true);
                }
                mSelectChangeListener.onChange();
            }
        });
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchListener.onTouch(v,event);
                // Returning false leaves the event unconsumed, so other handlers still see it; the
                // listener's own return value is ignored.
                return false;
            }
        });
    }

    @NotNull
    @Override
    public BaseDraggableModule addDraggableModule(@NotNull BaseQuickAdapter<?, ?> adapter) {
        // Builds a new BaseDraggableModule around the given adapter.
        BaseDraggableModule draggableModule = new BaseDraggableModule(adapter);
        return draggableModule;
    }

    public void setOnTouchListener(onTouchListener listener){
        mTouchListener=listener;
    }

    public interface onTouchListener{
        boolean onTouch(View v, MotionEvent event);
    }

    public void setOnSelectChange(onSelectChangeListener listener){
        mSelectChangeListener=listener;
    }

    public interface onSelectChangeListener{
        void onChange();
    }
}
