/*
 * Shows one preview page, loaded from a URL or a Bitmap, in a grayscale ImageView inside a card
 * sized for a horizontal or vertical layout, with an edit button and a select icon. The
 * newInstance factories pack their options into the argument Bundle. onCreate unpacks them and,
 * when there is no URL, takes the bitmap from the Bundle or else from the shared BitmapListParams
 * list at index position. onCreateView inflates the view once and caches it, and onViewCreated
 * sizes the card and records that size as the base for setZoom. The host then calls setImageSelect
 * to mark the current page, and clicks post Events carrying this page's position through EventBus.
 */
package com.huawei.cv81.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.huawei.cv81.R;
import com.huawei.cv81.event.Event;
import com.huawei.cv81.utils.GlideCacheUtil;
import com.huawei.cv81.utils.Util;

import org.greenrobot.eventbus.EventBus;

public class PhotoFragment extends Fragment {

    /**
     * Bundle keys shared by the factories and onCreate. A key that a factory does not put reads
     * back as null, 0 or false, so an omitted curPosition means page 0.
     */
    public static final String ARGUMENTS_URL_KEY = "url";
    public static final String ARGUMENTS_BITMAP_KEY = "bitmap";
    public static final String ARGUMENTS_TAG_KEY = "tag";
    public static final String ARGUMENTS_POSITION_KEY = "position";
    public static final String ARGUMENTS_HORIZONTAL_KEY = "horizontal";
    public static final String ARGUMENTS_IS_SELECT_KEY = "isSelect";
    public static final String ARGUMENTS_IS_SELECT_HIDE_KEY = "isSelectHide";
    public static final String ARGUMENTS_NOW_POSITION = "nowPosition";
    public static final String ARGUMENTS_CLOSE_SELECT = "closeSelect";
    public static final String ARGUMENTS_OPEN_SAVE_INK_KEY = "isOpenSaveInk";
    public static final int TAG_EDIT_VISIBLE = 0; // 显示编辑按钮
    public static final int TAG_EDIT_GONE = 1; // 隐藏编辑按钮
    private ImageView mPhotoView;
    private String url;
    private Bitmap bitmap;
    private int tag = TAG_EDIT_VISIBLE;
    private int position;
    private boolean horizontal;
    private View viewFragment;
    private RelativeLayout layoutBg;
    private TextView tvEdit;
    private ImageView imageSelect;
    /**
     * Index of the page the host currently treats as active. It is compared with position to
     * choose between the enabled and disabled icons.
     */
    private int curPosition = 0;
    private boolean isSelect = true;
    private boolean isSelectHide;//是否显示右上角选择按钮
    private boolean isOpenSaveInk;//打开了省墨模式
    private RelativeLayout layoutBg1;
    private ImageView mPhotoView1;
    private boolean closeSelect;
    /**
     * Set by setZoom. While it is true, onViewCreated keeps the base size it recorded earlier
     * instead of overwriting it.
     */
    private boolean isZoom;
    /**
     * Card width and height in pixels before any zoom. setZoom scales from these values and
     * restores them.
     */
    private int layoutBgWidth;
    private int layoutBgHeight;

    /**
     * Always sets isSelect to true and does not set curPosition, which therefore reads 0. Until
     * setImageSelect is called, only the page at position 0 shows the enabled icon.
     */
    public static PhotoFragment newInstance(String url, int flag, int position, boolean isSelectHide, boolean closeSelect) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_URL_KEY, url);
        bundle.putInt(ARGUMENTS_TAG_KEY, flag);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, true);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        bundle.putBoolean(ARGUMENTS_CLOSE_SELECT, closeSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bitmap travels inside the Bundle as a Parcelable. closeSelect is left unset and reads
     * false.
     */
    public static PhotoFragment newInstance(Bitmap bitmap, int flag, int position, boolean isSelectHide) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_BITMAP_KEY, bitmap);
        bundle.putInt(ARGUMENTS_TAG_KEY, flag);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, true);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PhotoFragment newInstance(String url, int flag, int position, boolean isSelect, boolean isOpenSaveInk, boolean isSelectHide, boolean closeSelect,int curPosition) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENTS_URL_KEY, url);
        bundle.putInt(ARGUMENTS_TAG_KEY, flag);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, isSelect);
        bundle.putBoolean(ARGUMENTS_OPEN_SAVE_INK_KEY, isOpenSaveInk);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        bundle.putBoolean(ARGUMENTS_CLOSE_SELECT, closeSelect);
        bundle.putInt(ARGUMENTS_NOW_POSITION,curPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Instead of putting the bitmap in the Bundle, this adds it to BitmapListParams, and onCreate
     * later fetches it with getBitmap(position). The bitmap's index in the shared list must
     * therefore equal position. For example, after clearBitmap, creating pages 0, 1 and 2 in that
     * order gives each page its own bitmap.
     */
    public static PhotoFragment newInstance(Bitmap bitmap, int flag, int position, boolean isSelect, boolean isOpenSaveInk, boolean isSelectHide, boolean closeSelect, int curPosition) {
        BitmapListParams.addBitmap(bitmap);
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_TAG_KEY, flag);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, isSelect);
        bundle.putBoolean(ARGUMENTS_OPEN_SAVE_INK_KEY, isOpenSaveInk);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        bundle.putBoolean(ARGUMENTS_CLOSE_SELECT, closeSelect);
        bundle.putInt(ARGUMENTS_NOW_POSITION,curPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PhotoFragment newInstance(Bitmap bitmap, int flag, boolean isSelect, boolean isOpenSaveInk, boolean isSelectHide, int curPosition) {
        BitmapListParams.addBitmap(bitmap);
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_TAG_KEY, TAG_EDIT_VISIBLE);
        bundle.putInt(ARGUMENTS_POSITION_KEY, flag);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, isSelect);
        bundle.putBoolean(ARGUMENTS_OPEN_SAVE_INK_KEY, isOpenSaveInk);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        bundle.putInt(ARGUMENTS_NOW_POSITION,curPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PhotoFragment newInstance(String url, Bitmap bitmap, int position, boolean isSelectHide) {
        BitmapListParams.addBitmap(bitmap);
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_TAG_KEY, TAG_EDIT_VISIBLE);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, true);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY, isSelectHide);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Horizontal-layout variant. The bitmap goes to the shared list and is looked up by position,
     * the same way as above.
     */
    public static PhotoFragment newInstance(String url, Bitmap bitmap, boolean horizontal, int position) {
        PhotoFragment fragment = new PhotoFragment();
        BitmapListParams.addBitmap(bitmap);
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENTS_TAG_KEY, TAG_EDIT_VISIBLE);
        bundle.putInt(ARGUMENTS_POSITION_KEY, position);
        bundle.putBoolean(ARGUMENTS_HORIZONTAL_KEY, horizontal);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bitmap passed in the Bundle with the edit button hidden. position is not set and reads 0.
     */
    public static PhotoFragment newInstance(Bitmap bitmap, boolean horizontal) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENTS_BITMAP_KEY, bitmap);
        bundle.putInt(ARGUMENTS_TAG_KEY, TAG_EDIT_GONE);
        bundle.putBoolean(ARGUMENTS_HORIZONTAL_KEY, horizontal);
        bundle.putBoolean(ARGUMENTS_IS_SELECT_KEY, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads the image into mPhotoView, which onCreateView assigns, so this method depends on the
     * view having been created. A non-null url wins and bitmap is ignored. Any exception from the
     * load is swallowed by the empty catch below.
     */
    public void init(String url, Bitmap bitmap) {
        this.url = url;
        try {
            // Clearing Glide's cache and signing each load with the current time, with disk and
            // memory caching off, makes Glide decode the source again instead of reusing an
            // earlier result for the same URL.
            GlideCacheUtil.getInstance().clearImageAllCache(getContext());
            String stamp = String.valueOf(System.currentTimeMillis());
            if (this.url != null) {
                Glide.with(getContext())
                        .load(this.url)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)//禁止内存缓存
                        .signature(new ObjectKey(stamp))//加时间戳，刷新缓存
                        .into(mPhotoView);
            } else {
                Glide.with(getContext())
                        .load(bitmap)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)//禁止内存缓存
                        .signature(new ObjectKey(stamp))//加时间戳，刷新缓存
                        .into(mPhotoView);
                if (tag == TAG_EDIT_GONE) {
                    tvEdit.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through a
        // newInstance factory, each of which sets a Bundle.
        url = getArguments().getString(ARGUMENTS_URL_KEY);
        tag = getArguments().getInt(ARGUMENTS_TAG_KEY);
        position = getArguments().getInt(ARGUMENTS_POSITION_KEY);
        isSelect = getArguments().getBoolean(ARGUMENTS_IS_SELECT_KEY);
        isOpenSaveInk = getArguments().getBoolean(ARGUMENTS_OPEN_SAVE_INK_KEY);
        isSelectHide = getArguments().getBoolean(ARGUMENTS_IS_SELECT_HIDE_KEY);
        horizontal = getArguments().getBoolean(ARGUMENTS_HORIZONTAL_KEY, false);
        closeSelect = getArguments().getBoolean(ARGUMENTS_CLOSE_SELECT, false);
        curPosition = getArguments().getInt(ARGUMENTS_NOW_POSITION);
        // A bitmap is resolved only when there is no URL. The Bundle is tried first, then the
        // shared list at index position, and the result stays null if both are empty.
        if (url == null) {
            bitmap = getArguments().getParcelable(ARGUMENTS_BITMAP_KEY);
            if (bitmap == null) {
                bitmap = BitmapListParams.getBitmap(position);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned again when the fragment's view is recreated. onDestroyView
        // detaches it from its old parent, so it can be added to the new container.
        if (viewFragment != null) {
            return viewFragment;
        }
        viewFragment = inflater.inflate(R.layout.fragment_img, container, false);
        layoutBg = viewFragment.findViewById(R.id.layout_bg);
        tvEdit = viewFragment.findViewById(R.id.tv_edit);
        imageSelect = viewFragment.findViewById(R.id.image_select);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends this page's fixed position, not curPosition, so the receiver knows which
                // page's edit button was tapped.
                EventBus.getDefault().post(new Event(Event.REVIEW_VP_EDIT_CHANGE, position));
            }
        });

        imageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the icon view and closeSelect to the receiver along with the position. The
                // receiver is expected to update the icon, since this click handler does not
                // change it.
                EventBus.getDefault().post(new Event(Event.REVIEW_VP_SELECT_CHANGE, position, imageSelect, closeSelect));
            }
        });
        try {
            mPhotoView = viewFragment.findViewById(R.id.photoview);
            //设置饱和度为0(灰色)
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            // The filter stays on the view, so every image loaded later, including those loaded by
            // init, is also shown in grayscale.
            mPhotoView.setColorFilter(grayColorFilter);
            GlideCacheUtil.getInstance().clearImageAllCache(getContext());
            String stamp = String.valueOf(System.currentTimeMillis());
            if (url != null) {
                Glide.with(getContext())
                        .load(url)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)//禁止内存缓存
                        .signature(new ObjectKey(stamp))//加时间戳，刷新缓存
                        .into(mPhotoView);
                if (tag == TAG_EDIT_GONE) {
                    tvEdit.setVisibility(View.GONE);
                }
            } else {
                Glide.with(getContext())
                        .load(bitmap)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)//禁止内存缓存
                        .signature(new ObjectKey(stamp))//加时间戳，刷新缓存
                        .into(mPhotoView);
                if (tag == TAG_EDIT_GONE) {
                    tvEdit.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }
        return viewFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both branches size the card in dp before it is measured. The horizontal card is
        // centered, and the vertical card gets 6 dp side margins instead.
        if (horizontal) {
            // 横排
            RelativeLayout.LayoutParams paramsH = new RelativeLayout.LayoutParams(layoutBg.getLayoutParams());
            paramsH.width = Util.dip2px(getContext(), 320);
            paramsH.height = Util.dip2px(getContext(), (int) 218);
            paramsH.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutBg.setLayoutParams(paramsH);
        } else {
            // 竖排
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutBg.getLayoutParams());
            params.width = Util.dip2px(getContext(), 270);
            params.height = Util.dip2px(getContext(), 386);
            params.setMargins(Util.dip2px(getContext(), 6), 0, Util.dip2px(getContext(), 6), 0);
            layoutBg.setLayoutParams(params);
        }

        // Records the base size only while unzoomed, so recreating the view during a zoom does not
        // turn the zoomed size into the new base.
        if (!isZoom) {
            // 记录下初始的宽高
            RelativeLayout.LayoutParams initParams = new RelativeLayout.LayoutParams(layoutBg.getLayoutParams());
            layoutBgWidth = initParams.width;
            layoutBgHeight = initParams.height;
        }

        if (isSelectHide) {
            imageSelect.setVisibility(View.GONE);
        } else {
            imageSelect.setVisibility(View.VISIBLE);
        }
        initImageSelect();
        // In save-ink mode the image is drawn at 60% opacity.
        if (isOpenSaveInk) {
            mPhotoView.setAlpha(0.6f);
        } else {
            mPhotoView.setAlpha(1f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its parent lets the next onCreateView return it into a new
        // container. Android rejects adding a view that still has a parent.
        if (viewFragment != null && viewFragment.getParent() != null) {
            ((ViewGroup) viewFragment.getParent()).removeView(viewFragment);
        }
    }

    /**
     * 设置选中照片
     */
    public void setImageSelect(Context context, boolean isSelect, int position, boolean needRefreshVP) {
        // Before the view exists this returns without updating curPosition or isSelect, so the
        // values from the arguments stay in place until onViewCreated applies them.
        if (imageSelect == null) {
            return;
        }
        // The isSelect argument picks the icon and is kept in the isSelect field.
        curPosition = position;
        this.isSelect = isSelect;
        // Only the page whose position equals the active one gets the enabled icon and edit color
        // and posts REVIEW_RP_SELECT_CHANGE. For example, if the host calls this on pages 0, 1 and
        // 2 with position 1, only page 1 posts, and pages 0 and 2 switch to the disabled icons.
        if (position == this.position) {
            if (isSelect) {
                imageSelect.setImageResource(R.mipmap.icon_select);
            } else {
                imageSelect.setImageResource(R.mipmap.icon_no_select);
            }
            setEditAble(context, true);
            EventBus.getDefault().post(new Event(Event.REVIEW_RP_SELECT_CHANGE, closeSelect, true, needRefreshVP));
        } else {
            if (isSelect) {
                imageSelect.setImageResource(R.mipmap.icon_select_disable);
            } else {
                imageSelect.setImageResource(R.mipmap.icon_no_select_disable);
            }
            setEditAble(context, false);
        }
    }

    /**
     * Uses the same icon choice as setImageSelect, but without changing the edit color or posting
     * an event. It applies the values read from the arguments when the view is first created.
     */
    private void initImageSelect() {
        if (curPosition == position) {
            if (isSelect) {
                imageSelect.setImageResource(R.mipmap.icon_select);
            } else {
                imageSelect.setImageResource(R.mipmap.icon_no_select);
            }
        } else {
            if (isSelect) {
                imageSelect.setImageResource(R.mipmap.icon_select_disable);
            } else {
                imageSelect.setImageResource(R.mipmap.icon_no_select_disable);
            }
        }
    }

    /**
     * 设置编辑按钮是否可编辑
     */
    private void setEditAble(Context context, boolean isAble) {
        // When the edit button is hidden (TAG_EDIT_GONE) the color is left alone.
        if (tag == TAG_EDIT_VISIBLE) {
            if (isAble) {
                tvEdit.setTextColor(context.getResources().getColor(R.color.hw_white_1));
            } else {
                tvEdit.setTextColor(context.getResources().getColor(R.color.hw_white_1_disable));
            }
        }
    }

    /**
     * 是否需要缩放
     */
    public void setZoom(boolean isZoom) {
        // getContext() returns null while the fragment is detached, in which case the overload
        // below returns without zooming.
        setZoom(getContext(), isZoom, 0.88f, 0.88f);
    }

    public void setZoom(Context context, boolean isZoom) {
        setZoom(context, isZoom, 0.88f, 0.88f);
    }

    /**
     * 是否需要缩放
     */
    public void setZoom(Context context, boolean isZoom, float scaleW, float scaleH) {
        if (context == null) {
            return;
        }
        // With isZoom false the layout returns to its unzoomed size.
        this.isZoom = isZoom;
        if (isZoom) {
            // Converts the recorded base size back to dp, trims 8 dp off the width and scales both
            // sides. If px2dip gives back the dp used in onViewCreated, a vertical card of 270 x
            // 386 dp becomes (270 - 8) x 0.88 = 230.56 dp wide and 386 x 0.88 = 339.68 dp high.
            int width = Util.px2dip(context, layoutBgWidth) - 8;
            float widthScale = width * scaleW;
            int height = Util.px2dip(context, layoutBgHeight);
            float heightScale = height * scaleH;
            // 横竖排小间距
            int whiteSpace = (int) (Util.dip2px(context, 6) * scaleW);

            // Before the view is laid out there are no params to copy, and then only isZoom is
            // recorded.
            if (layoutBg != null && layoutBg.getLayoutParams() != null) {
                RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(layoutBg.getLayoutParams());
                cParams.width = Util.dip2px(context, widthScale);
                cParams.height = Util.dip2px(context, heightScale);
                cParams.setMargins(whiteSpace, 0, whiteSpace, 0);
                cParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutBg.setLayoutParams(cParams);
            }
        } else if (layoutBg != null && layoutBg.getLayoutParams() != null) {
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(layoutBg.getLayoutParams());
            rParams.width = layoutBgWidth;
            rParams.height = layoutBgHeight;
            if (horizontal) {
                rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                rParams.setMargins(Util.dip2px(context, 6), 0, Util.dip2px(context, 6), 0);
            }
            layoutBg.setLayoutParams(rParams);
        }
    }
}
