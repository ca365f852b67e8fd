/*
 * Lets the user adjust an image's contrast and brightness, rotate it in 90-degree steps, and hand
 * the path of the result back to the caller. initData loads the image named by the "path" extra
 * into the field bitmap. Rotation replaces bitmap itself, while each seek bar change re-renders a
 * filtered copy from it, so filters never build up on one another. Confirming saves the result and
 * returns its path as "newPath", or the original path if nothing was changed. A bottom sheet hosts
 * the controls, and sliding it fully down closes the screen.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.CustomScrollView;
import com.huawei.cv81.view.seekbar.BubbleSeekBar;
import com.huawei.cv81.view.seekbar.MySeekbar;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

import java.io.IOException;
import java.util.Objects;

/**
 * The class of image editing.
 */
public class FileImageEditActivity extends BaseActivity implements BubbleSeekBar.OnProgressChangedListener {
    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;
    @Bind(R.id.layout_right)
    RelativeLayout layoutRight;
    @Bind(R.id.image_contrast)
    ImageView imageContrast;
    @Bind(R.id.tv_contrast)
    TextView tvContrast;
    @Bind(R.id.layout_contrast)
    LinearLayout layoutContrast;
    @Bind(R.id.image_bright)
    ImageView imageBright;
    @Bind(R.id.tv_bright)
    TextView tvBright;
    @Bind(R.id.layout_bright)
    LinearLayout layoutBright;
    @Bind(R.id.layout_rotat)
    LinearLayout layoutRotat;
    @Bind(R.id.seekbar_contrast)
    MySeekbar seekbarContrast;
    @Bind(R.id.seekbar_bright)
    MySeekbar seekbarBright;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.sliding_layout)
    HwBottomSheet hwBottomSheetLayout;
    @Bind(R.id.dragView)
    View dragView;
    @Bind(R.id.layout_file_edit)
    RelativeLayout layoutFileEdit;
    @Bind(R.id.layout_file_edit_title)
    RelativeLayout layoutFileEditTitle;
    @Bind(R.id.sv_file_edit)
    CustomScrollView customScrollView;
    /**
     * The base image: rotated by each rotation click but never colour-filtered, so every preview
     * is drawn from it afresh.
     */
    private Bitmap bitmap;
    private float brightness;
    private float contrast;
    /**
     * Starts at a value the contrast formula would need progress -64 to reach, so a different
     * value here means contrast was set at least once.
     */
    private float lastContrast = -1;
    /**
     * The brightness formula always gives an odd number, so it can never return to this start
     * value of -128 once brightness has been set.
     */
    private float lastBrightness = -128;
    /**
     * True from seek bar touch-down to touch-up, and rotation clicks are ignored while it holds.
     */
    private boolean isSeekBarProgressing = false;
    private boolean isRotating = false;
    private String path;
    private int lastConProgress = 50;
    private int lastBriProgress = 50;
    /**
     * Total clockwise rotation in degrees, always one of 0, 90, 180 or 270.
     */
    private int lastRotate = 0;
    /**
     * Stays empty if creating the output file fails in initData.
     */
    private String newPath = "";
    private boolean hasContrast = false;
    private boolean hasBright = false;
    private boolean hasRotate = false;
    /**
     * The image to save: the last filtered preview, or after rotation the unfiltered rotated base.
     */
    private Bitmap copyBitmap;
    /**
     * Width and height of the image as first loaded, before any rotation.
     */
    private int imageX;
    private int imageY;
    private int xPx;
    private int yPx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_file_edit;
    }

    @Override
    public void initView() {
        // Seek bar events come back to this activity through onProgressChanged and the touch-down
        // and touch-up callbacks below.
        initHwBottomSheet();
        seekbarContrast.setOnProgressChangedListener(this);
        seekbarBright.setOnProgressChangedListener(this);
    }

    /**
     * Initializes the widget.
     */
    private void initHwBottomSheet() {
        hwBottomSheetLayout.addSheetSlideListener(new HwBottomSheet.SheetSlideListener() {
            @Override
            public void onSheetSlide(View view, float v) {
                // A slide offset of 0 means the sheet has been dragged fully closed, which closes
                // the screen.
                if (v == 0) {
                    setStatusBarTransAndFinish();
                }
            }

            @Override
            public void onSheetStateChanged(View view, HwBottomSheet.SheetState sheetState,
                                            HwBottomSheet.SheetState sheetState1) {
            }
        });
        // Scrolling the content, or reaching its top, disables sheet dragging so the scroll
        // gesture is not read as a sheet drag.
        customScrollView.setOnBorderListener(new CustomScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                hwBottomSheetLayout.setTouchEnabled(false);
            }

            @Override
            public void onScroll() {
                hwBottomSheetLayout.setTouchEnabled(false);
            }
        });
        // Posted so it runs after the view has been laid out.
        dragView.post(() -> dragView.setClickable(false));
        // A touch-down on the edit panel or its title turns sheet dragging back on; this is the
        // only place that re-enables it.
        addOnTouchListener(true, layoutFileEdit, layoutFileEditTitle);
    }

    /**
     * Sets the touch event.
     *
     * @param isTouchEnable Indicates whether to enable touch.
     * @param views         view
     */
    private void addOnTouchListener(final boolean isTouchEnable, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only touch-down changes the sheet, and returning false lets the views
                        // still handle the touch normally.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hwBottomSheetLayout.setTouchEnabled(isTouchEnable);
                        }
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        path = getIntent().getStringExtra("path");
        // Every later step reads bitmap's size, so a null from this load would fail on the next
        // line.
        bitmap = Util.compressBitmap(path, mContext);
        imageX = bitmap.getWidth();
        imageY = bitmap.getHeight();
        // A blank placeholder of the same size, replaced by the first preview or rotation.
        copyBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        image.setImageBitmap(bitmap);
        try {
            newPath = Objects.requireNonNull(Util.createImageFile(mContext)).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * OnClick Method
     *
     * @param view view
     */
    @OnClick({R.id.layout_left, R.id.layout_right, R.id.layout_contrast, R.id.layout_bright, R.id.layout_rotat})
    public void onViewClicked(View view) {
        // The layout_left tap discards all changes; the layout_right tap confirms and returns the
        // result.
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_right:
                Intent intent = new Intent();
                // With no rotation and no colour change, the caller gets back the path it passed
                // in.
                if (!hasRotate && !hasContrast && !hasBright) {
                    intent.putExtra("newPath", path);
                } else {
                    // Re-applies the filters to the rotated base, because after rotation
                    // copyBitmap holds the unfiltered image.
                    if (lastContrast != -1 || lastBrightness != -128) {
                        copyBitmap = canvasBitmap(bitmap);
                    }
                    // Sideways images are placed on a background sized by the 335x474 dp ratio
                    if (lastRotate == 90 || lastRotate == 270) {
                        xPx = Util.dip2px(mContext, 335);
                        yPx = Util.dip2px(mContext, 474);
                        // v is the height that gives the rotated image's width (imageY) a 474:335
                        // ratio; for imageY 1000, v is about 1414.
                        int v = yPx * imageY / xPx;
                        // After a quarter turn the image is imageY wide and imageX tall; (v -
                        // imageX) / 2 is half the spare height, e.g. (1414 - 800) / 2 = 307.
                        copyBitmap = Util.combineBitmap(Util.createBackBitmap(imageY, v), copyBitmap, 0, (v - imageX) / 2);
                    }
                    // Writes to the file created in initData, passing 50 as the last argument.
                    Util.saveImage(newPath, copyBitmap, 50);
                    if (mContext != null) {
                        // The gallery copy's path replaces newPath, and that gallery path is what
                        // the caller receives.
                        newPath = Util.saveImageToGallery(mContext, copyBitmap);
                    }
                    intent.putExtra("newPath", newPath);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_contrast:
                // Tapping the open control closes it; opening one closes the other, so at most one
                // seek bar is shown at a time.
                if (seekbarContrast.getVisibility() == View.VISIBLE) {
                    seekbarContrast.setVisibility(View.GONE);
                    imageContrast.setImageResource(R.mipmap.icon_contrast_noselect);
                    tvContrast.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                } else {
                    seekbarContrast.setVisibility(View.VISIBLE);
                    seekbarBright.setVisibility(View.GONE);
                    imageContrast.setImageResource(R.mipmap.icon_contrast_select);
                    tvContrast.setTextColor(mContext.getResources().getColor(R.color.color2));
                    imageBright.setImageResource(R.mipmap.icon_bright_noselect);
                    tvBright.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                }
                break;
            case R.id.layout_bright:
                if (seekbarBright.getVisibility() == View.VISIBLE) {
                    seekbarBright.setVisibility(View.GONE);
                    imageBright.setImageResource(R.mipmap.icon_bright_noselect);
                    tvBright.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                } else {
                    seekbarBright.setVisibility(View.VISIBLE);
                    seekbarContrast.setVisibility(View.GONE);
                    imageBright.setImageResource(R.mipmap.icon_bright_select);
                    tvBright.setTextColor(mContext.getResources().getColor(R.color.color2));
                    imageContrast.setImageResource(R.mipmap.icon_contrast_noselect);
                    tvContrast.setTextColor(mContext.getResources().getColor(R.color.color_text1));
                }
                break;
            case R.id.layout_rotat:
                // Rotation is ignored while a seek bar is being dragged.
                if (isSeekBarProgressing) {
                    return;
                }
                // Wraps at a full turn, e.g. 270 + 90 becomes 0.
                lastRotate = lastRotate + 90;
                if (lastRotate == 360) {
                    lastRotate = 0;
                }
                hasRotate = true;
                isRotating = true;
                // Rotates the base itself, so later previews and the save both use the new
                // orientation.
                bitmap = Util.rotateBitmap(bitmap, 90);
                // This local shadows the field and is only the on-screen preview, with the current
                // filters drawn onto the rotated base.
                Bitmap bitmap = canvasBitmap(this.bitmap);
                if (hasRotate) {
                    // Stores the unfiltered rotated image; the save step re-applies the filters if
                    // any were set.
                    copyBitmap = this.bitmap;
                }
                image.setImageBitmap(bitmap);
                isRotating = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
        // Ignores progress events fired while a rotation is being applied.
        if (isRotating) {
            return;
        }
        switch (bubbleSeekBar.getId()) {
            case R.id.seekbar_contrast:
                // Repeated reports of the same progress return early, so nothing is redrawn.
                if (lastConProgress != i) {
                    lastConProgress = i;
                    seekbarContrast.moveIndicator(bubbleSeekBar, i, v, b);
                    hasContrast = true;
                    // Progress mapped to a colour scale factor
                    contrast = (float) ((i * 2 + 64) / 128.00);
                    if (lastContrast != contrast) {
                        lastContrast = contrast;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case R.id.seekbar_bright:
                if (lastBriProgress != i) {
                    lastBriProgress = i;
                    seekbarBright.moveIndicator(bubbleSeekBar, i, v, b);
                    hasBright = true;
                    // Progress mapped to a colour offset
                    brightness = i * 2 - 127;
                    if (lastBrightness != brightness) {
                        lastBrightness = brightness;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Always draws from the unfiltered base with both current settings, so moving one slider
        // keeps the other's effect without stacking either.
        copyBitmap = canvasBitmap(bitmap);
        image.setImageBitmap(copyBitmap);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void getProgressOnActionDown(BubbleSeekBar bubbleSeekBar, int i, float v) {
        // Blocks rotation until getProgressOnActionUp clears the flag.
        isSeekBarProgressing = true;
        switch (bubbleSeekBar.getId()) {
            case R.id.seekbar_contrast:
                seekbarContrast.showIndicator(bubbleSeekBar, i, v);
                break;
            case R.id.seekbar_bright:
                seekbarBright.showIndicator(bubbleSeekBar, i, v);
                break;
            default:
                break;
        }
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
        isSeekBarProgressing = false;
        switch (bubbleSeekBar.getId()) {
            case R.id.seekbar_contrast:
                // Recomputes the value with the same formula as onProgressChanged, using the final
                // progress.
                contrast = (float) ((i * 2 + 64) / 128.00);
                break;
            case R.id.seekbar_bright:
                brightness = i * 2 - 127;
                break;
            default:
                break;
        }
    }

    /**
     * Draw a new image.
     *
     * @param oldBitmap Original image
     * @return new image
     */
    private Bitmap canvasBitmap(Bitmap oldBitmap) {
        // Renders into a new bitmap, so the input is left unchanged and can be reused as the base.
        Bitmap resultBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resultBitmap);
        ColorMatrix colorMatrix = new ColorMatrix();
        // The contrast matrix multiplies R, G and B by contrast and leaves alpha as it is; it is
        // skipped until the contrast slider has been moved.
        if (hasContrast) {
            ColorMatrix saturationMatrix = new ColorMatrix();
            float[] mat = new float[]{
                contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0,
                0, 0, contrast, 0, 0,
                0, 0, 0, 1, 0
            };
            saturationMatrix.set(mat);
            // postConcat makes the brightness step below apply after this scaling, e.g. R 100 at
            // contrast 1.28125 and brightness -27 gives about 128.1 - 27 = 101.1.
            colorMatrix.postConcat(saturationMatrix);
        }
        if (hasBright) {
            ColorMatrix brightAdjust = new ColorMatrix();
            float[] mat = new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0
            };
            brightAdjust.set(mat);
            // Adds brightness to each colour channel, and ColorMatrix clamps each result to 0–255.
            colorMatrix.postConcat(brightAdjust);
        }
        // With neither flag set the matrix is identity, and the result is an unchanged copy.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(oldBitmap, 0, 0, paint);
        return resultBitmap;
    }
}
