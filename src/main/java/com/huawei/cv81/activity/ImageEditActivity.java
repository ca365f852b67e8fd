/*
 * Shows a picked photo in a zoomable grayscale view, then writes a cropped or padded copy whose
 * frame matches a fixed on-screen box and returns its path as the activity result. initData
 * decodes the path from the intent twice, normalises orientation and precomputes the zoom levels
 * used by the fit-mode button. onViewClicked then rotates, cycles fit modes or, on confirm, maps
 * the current zoom back to bitmap pixels. bitmap feeds the display while copyBitmap is the source
 * of every saved image, so each rotation is applied to both to keep them aligned. lastRotate
 * tracks the quarter turns added since load and selects which fit and save path applies.
 */
package com.huawei.cv81.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.photoview.PhotoView;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class ImageEditActivity extends BaseActivity {
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_right)
    RelativeLayout layout_right;
    @Bind(R.id.photoview)
    PhotoView photoview;
    @Bind(R.id.image_fit)
    ImageView imageFit;
    @Bind(R.id.tv_fit_type)
    TextView tvFitType;
    @Bind(R.id.layout_fitxy)
    LinearLayout layoutFitxy;
    @Bind(R.id.layout_rotat)
    LinearLayout layoutRotat;
    @Bind(R.id.layout_image)
    RelativeLayout layoutImage;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_ok)
    TextView tvOk;
    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.dragView)
    View dragView;
    /**
     * Fit-button state: the values 1, 2 and 3 select whether the next tap runs fitImage,
     * originalImage or AdaptImage, then advance, with 3 wrapping back to 1.
     */
    private int type = 1;
    /**
     * Display pixels per bitmap pixel at zoom 1 along the side that limits the fit; tv_ok
     * multiplies it by the current zoom to get the on-screen scale of the bitmap.
     */
    private double comeScale;
    Bitmap bitmap;
    Bitmap copyBitmap;
    private String path;

    /**
     * Pixel size of the 335 by 474 dp output frame; the saved image keeps this aspect ratio.
     */
    private int xPx;
    private int yPx;
    /**
     * Reference width and height compared against the image to decide which side limits the fit
     * and to derive adaptScale.
     */
    private int a4X = 595;
    private int a4Y = 842;
    private int imageX;
    private int imageY;
    /**
     * Degrees returned by Util.readPictureDegree for the file; reused when a rotation cycle
     * returns to 0, so the reload matches the first load.
     */
    int rotate;
    /**
     * Zoom levels fixed once in initData and read by fitImage and originalImage.
     */
    double fitScale;
    double adaptScale;
    double rotateFitScale;
    /**
     * Quarter turns applied by the rotate button, kept to 0, 90, 180 or 270.
     */
    private int lastRotate = 0;
    /**
     * Target file for the saved image; stays empty if the file cannot be created, and is cleared
     * again before returning when nothing was written.
     */
    private String newPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_image_edit;
    }

    @Override
    public void initView() {
//        这给你个方法直接在某个view里直接设置饱和度就行了
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the preview grayscale; the filter only changes how photoview draws,
        // and the saved image is built from copyBitmap, which no filter touches here.
        cm.setSaturation(0f);
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
        photoview.setColorFilter(cmcf);
        initHwBottomSheet();

    }

    private void initHwBottomSheet() {
        // Finishes the screen through setStatusBarTransAndFinish once the sheet reports a slide
        // offset of exactly 0; state changes are ignored.
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View view, float v) {
                if (v == 0) {
                    setStatusBarTransAndFinish();
                }
            }

            @Override
            public void onSheetStateChanged(View view, HwBottomSheet.SheetState sheetState, HwBottomSheet.SheetState sheetState1) {

            }
        });

        //同时点击拖拽方块响应滑动和关闭行为，设置拖拽框不可点击
        dragView.post(() -> dragView.setClickable(false));
    }


    @Override
    public void initData() {
        path = getIntent().getStringExtra("imagePath");
        // The two bitmaps are decoded separately because rotateBitmap recycles its input, so one
        // shared instance would be recycled out from under the other reference.
        bitmap = BitmapFactory.decodeFile(path);
        copyBitmap = BitmapFactory.decodeFile(path);
        // A missing path or a file that cannot be decoded skips all setup and closes the screen
        // with a toast.
        if (path != null && bitmap != null && copyBitmap != null) {
            rotate = Util.readPictureDegree(path);
            LogUtils.info("cxx", "initData: "+rotate);
            // With a stored rotation only that angle is applied; without one, a landscape image is
            // turned 90 degrees so the working image is portrait.
            if (rotate != 0) {
                bitmap = rotateBitmap(bitmap, rotate);
                copyBitmap = rotateBitmap(copyBitmap, rotate);

            } else {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = Util.rotateBitmap(bitmap, 90);
                    copyBitmap = Util.rotateBitmap(copyBitmap, 90);

                }
            }

            imageX = bitmap.getWidth();
            imageY = bitmap.getHeight();
            //一开始载入本地相片的滤镜
            try {
                // Glide throws IllegalStateException for a load started on a destroyed activity;
                // it is logged and swallowed here.
                Glide.with(mContext)
                        .load(bitmap)
                        .fitCenter()
                        .into(photoview);
            } catch (IllegalStateException e) {
                Log.e("ImageEditActivity", " IllegalStateException");
            }


            //设置最大最小放大倍数
            photoview.setMaximumScale(10);
            photoview.setMinimumScale((float) 0.01);
            photoview.setDrag(false);
            xPx = Util.dip2px(mContext, 335f);
            yPx = Util.dip2px(mContext, 474f);
            try {
                //创建存放图片的文件
                File file = Util.createImageFile(mContext);
                newPath = file.getAbsolutePath();

            } catch (IOException e) {
                e.printStackTrace();
            }
            LogUtils.info("cxx", "yPx: " + yPx + "---xPx: " + xPx + " imageX " + imageX + "----imageY " + imageY);
            // Each ratio is rounded to two decimals. Example with xPx 1000, yPx 1400 and a 2000 by
            // 4000 image: imageScalex 3.36 is not above imageScaley 4.75, so the height limits.
            // comeScaleX 700.0 is the width shown when the height fills yPx, and fitScale 1000/700
            // = 1.43 zooms until the width fills xPx. rotateFitScale is 5600000/2000000 = 2.8,
            // adaptScale 4.75 and comeScale 1400/4000 = 0.35.
            double imageScalex = BigDecimal.valueOf((float) imageX / a4X).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double imageScaley = BigDecimal.valueOf((float) imageY / a4Y).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double comeScaleX = BigDecimal.valueOf((float) (imageX * yPx) / imageY).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double comeScaleY = BigDecimal.valueOf((float) (imageY * xPx) / imageX).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // This branch mirrors the other with the sides swapped: the width limits, so fitScale
            // zooms until the height fills yPx and comeScale is xPx over imageX.
            if (imageScalex > imageScaley) {
                fitScale = BigDecimal.valueOf((float) yPx / comeScaleY).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                rotateFitScale = BigDecimal.valueOf((float) (imageY * yPx) / (imageX * xPx)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                adaptScale = BigDecimal.valueOf((float) imageX / a4X).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                comeScale = BigDecimal.valueOf((float) xPx / imageX).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                fitScale = BigDecimal.valueOf((float) xPx / comeScaleX).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                rotateFitScale = BigDecimal.valueOf((float) (imageY * yPx) / (imageX * xPx)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                adaptScale = BigDecimal.valueOf((float) imageY / a4Y).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                comeScale = BigDecimal.valueOf((float) yPx / imageY).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            }

        } else {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.toast_photo_path_failed));
            finish();
        }

    }

    @OnClick({R.id.layout_left, R.id.tv_cancel, R.id.tv_ok, R.id.layout_fitxy, R.id.layout_rotat})
    public void onViewClicked(View view) {
        // All five bound views land here; Util.isSmallFastDoubleClick gates fit, rotate and
        // confirm, so a quick second tap returns without acting.
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_fitxy:
                if (Util.isSmallFastDoubleClick()) {
                    return;
                }
                // Label and icon are set to the mode the next tap will apply, while the mode for
                // this tap is applied by the call that follows.
                if (type == 1) {
                    type++;
                    tvFitType.setText(mContext.getResources().getString(R.string.original_size));
                    imageFit.setImageResource(R.mipmap.icon_original);
                    fitImage();
                } else if (type == 2) {
                    type++;
                    tvFitType.setText(mContext.getResources().getString(R.string.suit));
                    imageFit.setImageResource(R.mipmap.icon_suit);
                    originalImage();
                } else if (type == 3) {
                    type = 1;
                    tvFitType.setText(mContext.getResources().getString(R.string.fit));
                    imageFit.setImageResource(R.mipmap.icon_fitxy);
                    AdaptImage();
                }
                break;
            case R.id.layout_rotat:
                if (Util.isSmallFastDoubleClick()) {
                    return;
                }
                // lastRotate wraps to 0 on its fourth step, so it only ever holds 0, 90, 180 or
                // 270.
                lastRotate += 90;
                if (lastRotate == 360) {
                    lastRotate = 0;
                }
                LogUtils.info("cxx", "onViewClicked: " + lastRotate);
                DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                // At exactly zoom 1, both bitmaps turn a further 90 degrees and reload with a
                // cross-fade; at any other zoom the current scale is read first and re-applied
                // after the reload.
                if (photoview.getScale() == (float) 1) {
                    LogUtils.info("cxcx", "onViewClicked: 111");
                    bitmap = rotateBitmap(bitmap, 90);
                    copyBitmap = rotateBitmap(copyBitmap, 90);
                    try {
                        Glide.with(mContext)
                                .load(bitmap)
                                .fitCenter()
                                .transition(DrawableTransitionOptions.with(factory))
                                .into(photoview);
                    } catch (IllegalStateException e) {
                        Log.e("ImageEditActivity", " IllegalStateException");
                    }
                } else {
                    float aScale = photoview.getScale();
                    if (aScale < photoview.getMinimumScale() || aScale > photoview.getMaximumScale()) {
                        ToastUtils.showShortToast(mContext, getString(R.string.image_size_cannot_rotate));

                    } else {
                        // A completed cycle reloads both bitmaps from the file and re-applies the
                        // load-time orientation instead of a fourth 90 degree turn, which brings
                        // the image back to how it first appeared.
                        if (lastRotate == 0 || lastRotate == 360) {
                            bitmap = BitmapFactory.decodeFile(path);
                            copyBitmap = BitmapFactory.decodeFile(path);
                            if (rotate != 0) {
                                bitmap = rotateBitmap(bitmap, rotate);
                                copyBitmap = rotateBitmap(copyBitmap, rotate);
                            } else if (bitmap.getWidth() > bitmap.getHeight()) {
                                bitmap = Util.rotateBitmap(bitmap, 90);
                                copyBitmap = Util.rotateBitmap(copyBitmap, 90);
                            }
                        } else {
                            LogUtils.info("cxx", "onViewClicked: " + lastRotate);
                            bitmap = rotateBitmap(bitmap, 90);
                            copyBitmap = rotateBitmap(copyBitmap, 90);
                        }

                        try {
                            Glide.with(mContext)
                                    .load(bitmap)
                                    .fitCenter()
                                    .transition(DrawableTransitionOptions.with(factory))
                                    .into(photoview);
                        } catch (IllegalStateException e) {
                            Log.e("ImageEditActivity", " IllegalStateException");
                        }
                        // Restores, animated, the zoom read before the reload.
                        photoview.setScale(aScale, true);
                    }
                }

                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                if (Util.isSmallFastDoubleClick()) {
                    return;
                }
                // A zero frame size would give an empty output, so it is recomputed from the same
                // dp values as in initData.
                if (xPx == 0 || yPx == 0) {
                    xPx = Util.dip2px(mContext, 335f);
                    yPx = Util.dip2px(mContext, 474f);
                }

                // At exactly zoom 1 a file is written only for a landscape image at 0 or 180
                // degrees, or for a portrait one after any turn; other cases clear newPath. imageX
                // and imageY here are still the load-time size. Example: 4000 by 2000 with xPx
                // 1000 and yPx 1400 gives yy 5600, a 4000 by 5600 background behind copyBitmap.
                if (photoview.getScale() == 1 && lastRotate == 0) {
                    if (imageX > imageY) {
                        int yy = imageX * yPx / xPx;
                        Bitmap bitmap = Util.combineBitmap(Util.createBackBitmap(imageX, yy), copyBitmap, (imageX - this.imageX) / 2, (yy - this.imageY) / 2);
                        Util.saveImage(newPath, bitmap);
                    } else {
                        newPath = "";
                    }
                } else if (photoview.getScale() == 1 && lastRotate != 0) {
                    if (imageX > imageY) {
                        if (lastRotate == 180) {
                            int yy = imageX * yPx / xPx;
                            Bitmap bitmap = Util.combineBitmap(Util.createBackBitmap(imageX, yy), copyBitmap, (imageX - this.imageX) / 2, (yy - this.imageY) / 2);
                            Util.saveImage(newPath, bitmap);
                        } else {
                            newPath = "";
                        }

                    } else {
                        if (lastRotate == 90 || lastRotate == 270) {
                            // After a quarter turn the image's width is the load-time height, so
                            // the background is imageY wide and scaled to the frame's ratio.
                            int yy = imageY * yPx / xPx;
                            Bitmap bitmap = Util.combineBitmap(Util.createBackBitmap(imageY, yy), copyBitmap, 0, (yy - this.imageX) / 2);
                            Util.saveImage(newPath, bitmap);
                        } else if (lastRotate == 180) {
                            Bitmap bitmap = Util.combineBitmap(Util.createBackBitmap(imageX, imageY), copyBitmap, 0, 0);
                            Util.saveImage(newPath, bitmap);
                        } else {
                            newPath = "";
                        }

                    }
                } else {
                    //获取放大或缩小的值
                    float aScale = photoview.getScale();
                    // Out-of-range zooms are clamped to the same 0.01 and 10 limits set in
                    // initData.
                    if (aScale < photoview.getMinimumScale()) {
                        aScale = (float) 0.01;
                    }
                    if (aScale > photoview.getMaximumScale()) {
                        aScale = 10;
                    }
                    // From here imageX and imageY hold copyBitmap's current size, so any turns
                    // made since load are included.
                    imageX = copyBitmap.getWidth();
                    imageY = copyBitmap.getHeight();
                    // Example with comeScale 0.35 and zoom 2 on a 2000 by 4000 copy: endScale is
                    // 0.70, so the bitmap appears 1400 by 2800 pixels. tempx 1000*2000/1400 = 1428
                    // and tempy 1400*4000/2800 = 2000 are then the frame's size in bitmap pixels.
                    double endScale = BigDecimal.valueOf(aScale * comeScale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    LogUtils.info("cxx", "---getScale:" + aScale + "   endScale:" + endScale);
                    // A product rounded to 0.00 would make endScaleImagex and endScaleImagey, the
                    // divisors below, zero; the floor holds endScale at 0.01.
                    if(endScale < 0.01){
                        endScale = 0.01;
                    }
                    int endScaleImagex = (int) (imageX * endScale);
                    int endScaleImagey = (int) (imageY * endScale);
                    LogUtils.info("cxx", "endScaleImagex:" + endScaleImagex + "---endScaleImagey:" + endScaleImagey);
                    int tempx = xPx * imageX / endScaleImagex;
                    int tempy = yPx * imageY / endScaleImagey;
                    int tempx1 = copyBitmap.getWidth();
                    int tempy1 = copyBitmap.getHeight();


                    //输出图片的宽和高都限制在10000以内
                    int maxy = 10000;
                    int maxx = 10000;

                    // Limits the larger output side to 10000 by scaling the bitmap, its size and
                    // the frame by the same factor, multiplying before dividing to keep integer
                    // precision. Example: tempx 20000 and tempy 15000 give a factor of
                    // 10000/20000, so tempy becomes 7500 and the bitmap is halved.
                    if (tempx > maxx || tempy > maxy) {
                        if (tempx > tempy) {
                            tempx1 = tempx1 * maxx / tempx;
                            tempy1 = tempy1 * maxx / tempx;
                            imageX = imageX * maxx / tempx;
                            imageY = imageY * maxx / tempx;
                            tempy = tempy * maxx / tempx;
                            tempx = maxx;
                        } else {
                            tempx1 = tempx1 * maxy / tempy;
                            tempy1 = tempy1 * maxy / tempy;
                            imageX = imageX * maxy / tempy;
                            imageY = imageY * maxy / tempy;
                            tempx = tempx * maxy / tempy;
                            tempy = maxy;
                        }
                        copyBitmap = Util.zoomImg(copyBitmap, tempx1, tempy1);
                    }
                    double pointx = 0;
                    double pointy = 0;
                    Bitmap bitmap;

                    // When the zoomed image covers the whole frame, a frame-sized cut centred on
                    // the bitmap is kept; with the numbers above, pointx is (2000-1428)/2 = 286
                    // and pointy is 1000. Otherwise the image is centred on a frame-sized
                    // background, which pads it.
                    if (endScaleImagex >= xPx && endScaleImagey >= yPx) {
                        pointx = BigDecimal.valueOf((imageX - tempx) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        pointy = BigDecimal.valueOf((imageY - tempy) / 2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        bitmap = Bitmap.createBitmap(copyBitmap, (int) pointx, (int) pointy, tempx, tempy);
                        Util.saveImage(newPath, bitmap);
                    } else {
                        bitmap = Util.combineBitmap(Util.createBackBitmap(tempx, tempy), copyBitmap, (tempx - imageX) / 2, (tempy - imageY) / 2);
                        Util.saveImage(newPath, bitmap);
                    }

                    LogUtils.info("cxx", "--pointX: " + pointx + "  pointY: " + pointy);
                }

                Intent intent = new Intent();
                // An image that could not be saved is not handed back.
                if (newPath != null && !new File(newPath).exists()) {
                    newPath = "";
                }
                // The path is returned in the newPath extra with RESULT_OK, including when it is
                // empty.
                intent.putExtra("newPath", newPath);
                setResult(RESULT_OK, intent);
                finish();
                break;


        }
    }

    /**
     * Third fit mode: returns to the fitted view by reloading the bitmap with fitCenter instead of
     * setting a zoom level.
     */
    private void AdaptImage() {
        try {
            Glide.with(mContext)
                    .load(bitmap)
                    .fitCenter()
                    .into(photoview);
        } catch (IllegalStateException e) {
            Log.e("ImageEditActivity", " IllegalStateException");
        }
        photoview.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Second fit mode: applies adaptScale, and an IllegalArgumentException from setScale is
     * printed and ignored.
     */
    private void originalImage() {
        try {
            photoview.setScale((float) adaptScale, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses fitScale while the image stands as loaded (0 or 180 degrees) and rotateFitScale after a
     * quarter turn, because a turn swaps which side limits the fit.
     */
    private void fitImage() {
        try {
            if (lastRotate == 0 || lastRotate == 180 || lastRotate == 360) {
                photoview.setScale((float) fitScale, true);
            } else {
                photoview.setScale((float) rotateFitScale, true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a rotated bitmap and recycles the input, so callers must replace every reference to
     * the old bitmap. Null input gives null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateDegree);
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // Bitmap.createBitmap can return the source instance itself when nothing changes;
        // recycling is skipped then, so the returned bitmap stays usable.
        if (rotaBitmap.equals(bitmap)) {
            return rotaBitmap;
        }
        bitmap.recycle();
        return rotaBitmap;
    }

}
