/*
 * Shows a privacy-consent page before a survey. It reads the survey bean and display flags from
 * the launching intent, fills in the title, description and a styled privacy-link text, and sizes
 * the example image. Agree forwards the survey data to NpsDetailActivity and closes this page.
 * Cancel records the dismissal time in NpsDataBaseApi storage and goes back. Phones size the image
 * to four fifths of the short screen edge; pads use a grid width from getLeftAndRightMargin and
 * getViewWidthByGrid, which reuse the grid, gutter and margin helpers of NpsBaseActivity.
 */
package com.huawei.cv81.nps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.ScreenUtils;
import com.huawei.cv81.nps.beans.SurveyContentBean;
import com.huawei.cv81.nps.util.NpsDataBaseApi;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.view.LoadingDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.qihoo360.replugin.RePlugin;

import java.io.Serializable;

public class NpsPrivacyActivity extends NpsBaseActivity {
    private static final String TAG = "NpsPrivacyActivity";
    private static final String NPS_ID = "nps_id";
    private static final String CHECK_NPS_PRIVACY = "check_nps_privacy";

    /**
     * Device name inserted into the description text. It is required, and an empty value closes
     * the page.
     */
    private String mDeviceName;
 
    private TextView mTitle;
    private TextView mDescribe;
    private HwButton mCancel;
    private HwButton mAgree;
    private ImageView mPrivacyImage;
    private TextView mPrivacyText;

    /**
     * Raw flag string from the intent. Only the exact value "false" hides the privacy text and
     * image; any other value shows them.
     */
    private String mShowNpsPrivacy;
    private String mNpsQuestionLocation;
  
    /**
     * Batch number forwarded unchanged to the detail screen; it defaults to 0 when the extra is
     * absent.
     */
    private int mBatchTimes;

    private SurveyContentBean mContentBean;

    /**
     * Number of grid columns the pad example image spans, passed to getViewWidthByGrid.
     */
    private static final int VIEW_TWO_COLUMNS = 2;
    /**
     * Dp by which the inner example image is smaller than its surrounding layout.
     */
    private static final int IMAGE_MARGIN = 28;
    private String mNpsId;
    /**
     * Appended, together with the survey id, to the storage key for the cancel time.
     */
    private String mSpecialInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class applies the night theme before this call. The layout is inflated with the
        // plugin context so its resources resolve from the plugin.
        super.onCreate(savedInstanceState);
        View privacy = LayoutInflater.from(RePlugin.getPluginContext()).inflate(R.layout.nps_pivacy_standard, null);
        setContentView(privacy);
        // finish() inside initData only schedules closing, so the view setup below still runs when
        // the intent is rejected.
        initData();
        mTitle = findViewById(R.id.text_experience_title);
        mDescribe = findViewById(R.id.text_experience_description);
        mCancel = findViewById(R.id.cancel);
        mAgree = findViewById(R.id.agree);
        mPrivacyImage = findViewById(R.id.privacy_detail_image);
        mPrivacyText = findViewById(R.id.privacy_detail_text);
        // On pads the root layout's margins follow the grid with harmonyOS type 0 and no extra dp.
        if (Util.isPad(RePlugin.getPluginContext())) {
            updateViewMarginForHarmonyOS(findViewById(R.id.boot_layout), 0, 0);
        }
        // initView, setViewMargin and initListener all use the views found above, so they must
        // stay after these lookups.
        initView();
        setViewMargin();
        initListener();
        initAppBar();
    }

    private void initAppBar() {
        LinearLayout layoutLeft = findViewById(R.id.layout_left);
        // The left area of the custom app bar acts as the back button.
        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setViewMargin() {
        RelativeLayout wakeupLayout =
            NpsPrivacyActivity.this.findViewById(R.id.experience_image_layout);
        // Pads size the example image from the grid, while phones use a fixed fraction of the
        // display size.
        if (Util.isPad(RePlugin.getPluginContext())) {
            initImageLayoutPadView(wakeupLayout, wakeupLayout.getContext(), 0);
        } else {
            ImageView wakeupImage = findViewById(R.id.image_wakeup_display);
            ViewGroup.LayoutParams layoutParams = wakeupImage.getLayoutParams();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Using the shorter edge keeps the square image inside the screen in either
            // orientation.
            int shortEdge = Math.min(size.x, size.y);
            if (shortEdge == -1) {
                Log.w(TAG, "Failed to get Screen size");
                return;
            }
            // Four fifths of the short edge in px; e.g. a 1080 x 2340 display gives an 864 px
            // square.
            int imageSide = shortEdge * 4 / 5;
            layoutParams.height = imageSide;
            layoutParams.width = imageSide;
            wakeupImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据栅格计算占span列的视图宽度：
     * 视图宽度 = 屏幕宽度 - 两侧固定间距 - 左边距 - 右边距
     *
     * @param context context
     * @param span num of columns that view takes
     * @param harmonyOS pad type
     * @return 视图宽度，无法计算时返回0
     */
    public static float getViewWidthByGrid(Context context, int span, int harmonyOS) {
        // A null context or a span of zero or less yields 0.
        if (context == null || span <= 0) {
            return 0;
        }
        // The view spans column 0 through column span - 1, so span 2 asks for the margins around
        // the first two columns.
        float[] leftAndRightMargin = getLeftAndRightMargin(
            context, 0, span - 1, harmonyOS);
        // span != 0 && span - 1 < column 才计算，否则宽度计算无意义
        if (leftAndRightMargin[0] == 0 || leftAndRightMargin[1] == 0) {
            // A zero on either side comes from an unknown mode, a zero gutter, a zero margin or a
            // span wider than the grid, and the width is then reported as 0.
            return 0;
        }
        // Two 12 px amounts, converted to dp, are subtracted together with both grid margins. With
        // the pad_port example below (margins 24 and 606 on a width of 800), 170 remains before
        // those two subtractions.
        int leftAndRightMargins = Util.px2dip(context, 12.0f);
        float viewWidth = ScreenUtils.getScreenWidth(context)
                - leftAndRightMargins - Util.px2dip(context, 12.0f)
                - leftAndRightMargin[0]
                - leftAndRightMargin[1];
        return viewWidth;
    }

    /**
     * 设置示例图的高与宽
     * @param imageView 示例图所在布局
     * @param context .
     * @param moreDp   在计算出的大小上额外增加的dp
     */
    private void initImageLayoutPadView(
        View imageView, Context context, int moreDp) {
        if (imageView == null || context == null) {
            Log.w(TAG, "view is null");
            return;
        }
        ViewGroup.LayoutParams layoutParams =
                imageView.getLayoutParams();
        if (layoutParams == null) {
            Log.w(TAG, "layoutParams is null");
            return;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics == null) {
            Log.w(TAG, "displayMetrics is null");
            return;
        }
        // The cast applies before the division, so the grid width is truncated, halved with
        // integer division, and then two type-0 gutters of 24 are added. A width of 160.0 gives 80
        // + 48 = 128 dp.
        int imageLayoutSize = (int) getViewWidthByGrid(context, VIEW_TWO_COLUMNS, 0) / 2 + getGutterByModle(0) * 2;
        // 算出正确的高宽，px
        int px = Util.dip2px(context, imageLayoutSize + moreDp);
        ImageView wwakeupImage = findViewById(R.id.image_wakeup_display);
        layoutParams.width = px;
        layoutParams.height = px;
        imageView.setLayoutParams(layoutParams);
        // The inner image is IMAGE_MARGIN dp smaller than its layout, e.g. 128 - 28 = 100 dp.
        int wakeImageSize = Util.dip2px(context,
                imageLayoutSize - IMAGE_MARGIN + moreDp);
        ViewGroup.LayoutParams wakeParams = wwakeupImage.getLayoutParams();
        wakeParams.width = wakeImageSize;
        wakeParams.height = wakeImageSize;
        wwakeupImage.setLayoutParams(wakeParams);
    }


    /**
     * big phone get left and right margin by start and end
     *
     * @param context     context of context
     * @param start       left border of view
     * @param end         right border of view
     * @param harmonyOS pad type
     * @return left and right margin of start and end
     */
    public static float[] getLeftAndRightMargin(Context context,
        int start, int end, int harmonyOS) {
        // A negative or reversed column range, a null context and an empty grid mode all return
        // {0, 0}.
        if (start < 0 || end < 0 || start > end) {
            return new float[]{0, 0};
        }
        if (context == null) {
            return new float[]{0, 0};
        }
        String gridModel = getGridModle(context);
        if (TextUtils.isEmpty(gridModel)) {
            return new float[]{0, 0};
        }

        // 如果gutter为0，则返回{0,0}
        int gutter = getGutterByModle(harmonyOS);
        if (gutter == 0) {
            return new float[]{0, 0};
        }
        int margin;
        int column;
        // Each grid mode fixes the column count and picks its side-margin lookup. pad_land_magic
        // shares the four-column phone grid, and other modes return {0, 0}.
        if (TextUtils.equals("pad_land", gridModel)) {
            column = 12;
            margin = getPadLindMargin(harmonyOS);
        } else if (TextUtils.equals("pad_port", gridModel)) {
            column = 8;
            margin = getPadPorOrMaxMargin(harmonyOS);
        } else if (TextUtils.equals("normal", gridModel)
                || TextUtils.equals("pad_land_magic", gridModel)) {
            column = 4;
            margin = getPhoneMargin(harmonyOS);
        } else {
            return new float[]{0, 0};
        }
        // 如果start，end > column - 1，则返回{0,0}
        if (start >= column || end >= column) {
            return new float[]{0, 0};
        }
        // 列宽加上一个间隙
        float columnWithGutter = (float) (ScreenUtils.getScreenWidth(context)
                - margin * 2 - (column - 1) * gutter) / column + gutter;
        // The float cast keeps the fractional part. Example: pad_port, type 0 and width 800 give
        // (800 - 48 - 168) / 8 + 24 = 97, so start 0 and end 1 give a left margin of 24 and a
        // right margin of 97 * 6 + 24 = 606.
        float leftMargin = columnWithGutter * start + margin;
        float rightMargin = columnWithGutter * (column - end - 1) + margin;
        return new float[]{leftMargin, rightMargin};
    }

    private void initData() {
        // A missing intent or survey bean closes the page, since there is then nothing to show or
        // forward.
        Intent intent = getIntent();
        if (intent == null) {
            Log.w(TAG, "intent is null");
            finish();
            return;
        }
        // The bean is read from a copy of the intent, while the other extras come from the
        // original.
        Intent srcIntent = new Intent(intent);
        Serializable serializableExtra = srcIntent.getSerializableExtra("nps_surveyContentBean");
        mBatchTimes = intent.getIntExtra("question_batch", 0);
        if (serializableExtra instanceof SurveyContentBean) {
            mContentBean = (SurveyContentBean) serializableExtra;
        }

        if (mContentBean == null) {
            finish();
            return;
        }
        mDeviceName = intent.getStringExtra("deviceName");
        mNpsId = intent.getStringExtra(NpsPrivacyActivity.NPS_ID);
        mShowNpsPrivacy = intent.getStringExtra(CHECK_NPS_PRIVACY);
        mNpsQuestionLocation = intent.getStringExtra("question_location");
        mSpecialInfo = intent.getStringExtra("nps_special_info");
        // Device name, survey id and privacy flag are all required, and any empty one ends the
        // activity. Location and special info may be null.
        if (TextUtils.isEmpty(mDeviceName) || TextUtils.isEmpty(mNpsId) || TextUtils.isEmpty(mShowNpsPrivacy)) {
            Log.w(TAG, "parameter is invalid");
            finish();
        }
    }

    private void initView() {
        if (TextUtils.equals(mShowNpsPrivacy, "false")) {
            mPrivacyText.setVisibility(View.GONE);
            mPrivacyImage.setVisibility(View.GONE);
        } else {
            mPrivacyText.setVisibility(View.VISIBLE);
            mPrivacyImage.setVisibility(View.VISIBLE);
        }
        mTitle.setText(R.string.nps_privacy_title);
        // The device name is substituted into the description string resource.
        String textDescribe = getString(R.string.nps_descripute, mDeviceName);
        SpannableString spannableStringDescribe = new SpannableString(textDescribe);
        mDescribe.setText(spannableStringDescribe);
        mCancel.setText(R.string.cancel);
        mAgree.setText(R.string.agree_button);
    }

    private void initListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String concatenation turns a null special info into the text "null", so a key is
                // still built. The stored value is the current time in milliseconds.
                String closedTime = "nps_dialog_cancel_time" + mNpsId +
                        mSpecialInfo;
                //记录用户关闭问卷
                NpsDataBaseApi.getDataBaseInstance().setInternalStorage(closedTime,
                        String.valueOf(System.currentTimeMillis()));
                onBackPressed();
            }
        });

        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNpsDetailActivity();
            }
        });

        // The trimmed link text is inserted into the describe string and then searched for again
        // inside it. The link styling is applied only when that search finds it.
        String privacy = getString(R.string.nps_privacy).trim();
        SpannableString spannableString = new SpannableString(
            getString(R.string.nps_privacy_describe, privacy));
        initTermsOrPolicy(spannableString,
                privacy, "user_agreement_info_speaker");
    }

    private void initTermsOrPolicy(SpannableString spannableString, String content, String category) {
        int start = spannableString.toString().indexOf(content);
        // When content is not found, the method returns before any text is set, so mPrivacyText
        // keeps its inflated text.
        if (start < 0 || start >= spannableString.length()) {
            return;
        }
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(ContextCompat.getColor(this, R.color.transparent));
        // Spans are layered in order: a transparent background over the whole text, a medium
        // typeface and the LoadingDialog.createLoadingDialog result over the link range, then the
        // highlight colour over the whole text.
        spannableString.setSpan(backgroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TypefaceSpan typefaceSpan = new TypefaceSpan(getString(R.string.emui_text_font_family_medium));
        spannableString.setSpan(typefaceSpan, start, start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new LoadingDialog();
        // LinkMovementMethod lets clickable spans in the text view receive taps.
        mPrivacyText.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(LoadingDialog.createLoadingDialog(this, spannableString.toString()), start,
                start + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.emui_color_text_highlight_dark));
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyText.setText(spannableString);
    }

    private void openNpsDetailActivity() {
        Intent intent = new Intent();
        // Forwards the bean, batch, location and survey id; the device name and special info are
        // not passed on.
        intent.putExtra("nps_surveyContentBean", mContentBean);
        intent.putExtra("question_batch", mBatchTimes);
        intent.putExtra("question_location", mNpsQuestionLocation);
        intent.putExtra(NPS_ID, mNpsId);
        intent.setClass(this, NpsDetailActivity.class);
        startActivity(intent);
        // Finishing here removes the consent page, so backing out of the detail screen does not
        // return to it.
        finish();
    }

    /**
     * onBack
     *
     * @param view view
     */
    public void onBack(View view) {
        onBackPressed();
        finish();
    }
}
