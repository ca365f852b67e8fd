/*
 * Drives a four-step picture guide in a dialog built on BaseDialog. initLayout inflates the layout
 * and initView binds its widgets to fields. setStep then swaps the image, the description, the
 * button labels and the visibility of the previous button and its divider for the given step. The
 * caller moves between steps by registering handlers with setOnPreviousListener and
 * setOnNextListener and calling setStep again. setStep and both listener setters read fields that
 * initView assigns, so they must run after it.
 */
package com.huawei.cv81.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;
import com.huawei.cv81.utils.SystemUtil;

public class InkGuideDialog extends BaseDialog {
    private ImageView imageInkGuide;
    private TextView textInkGuideStep;
    private TextView textInkGuideDes;
    private TextView btnPrevious;
    private TextView btnNext;
    private RelativeLayout layoutPrevious;
    private View dividerLine;
    /**
     * Pattern for the step counter, read once in the constructor; setStep fills it with the
     * current step and a fixed total of 4.
     */
    private String format;

    public InkGuideDialog(@NonNull Context context) {
        super(context);
        format = context.getResources().getString(R.string.format_number_page);
    }

    @Override
    public View initLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_ink_guide, null);
    }

    @Override
    public void initView(View v) {
        imageInkGuide = v.findViewById(R.id.image_ink_guide);
        textInkGuideStep = v.findViewById(R.id.tv_ink_guide_step);
        textInkGuideDes = v.findViewById(R.id.tv_ink_guide_des);
        layoutPrevious = v.findViewById(R.id.layout_previous);
        dividerLine = v.findViewById(R.id.view_line_dialog_ink);
        btnPrevious = v.findViewById(R.id.btn_previous);
        btnNext = v.findViewById(R.id.btn_next);
    }

    /**
     * Steps 1 to 4 each set every widget they depend on, so calling them in any order leaves no
     * stale content; any other value changes only the counter text. Step 1 hides the previous
     * control and its divider, and steps 2 to 4 show them again.
     */
    public void setStep(int step) {
        //根据步骤显示不同的引导图片和引导信息
        if (step == 1) {
            imageInkGuide.setImageResource(R.mipmap.icon_replace_ink_4_1);
            textInkGuideDes.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_message_one));
            btnNext.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_next));
            layoutPrevious.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else if (step == 2) {
            imageInkGuide.setImageResource(R.mipmap.icon_replace_ink_4_2);
            // The description pattern is filled with the integers 2 and 3, while step 4 below
            // passes its two values as the strings "5" and "2".
            String tips = String.format(mContext.getResources().getString(R.string.dialog_replace_ink_step_message_two), 2, 3);
            textInkGuideDes.setText(tips);
            btnPrevious.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_previous));
            btnNext.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_next));
            layoutPrevious.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if (step == 3) {
            imageInkGuide.setImageResource(R.mipmap.icon_replace_ink_4_3);
            textInkGuideDes.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_message_three));
            btnPrevious.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_previous));
            btnNext.setText(mContext.getResources().getString(R.string.dialog_replace_ink_step_next));
            layoutPrevious.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else if (step == 4) {
            imageInkGuide.setImageResource(R.mipmap.icon_replace_ink_4_4);
            String tips = String.format(mContext.getResources().getString(R.string.dialog_replace_ink_step_message_four_new), "5", "2");
            textInkGuideDes.setText(tips);
            btnPrevious.setText(mContext.getResources().getString(R.string.dialog_replace_ink_next));
            btnNext.setText(mContext.getResources().getString(R.string.dialog_replace_ink_finish));
            layoutPrevious.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
        // Formats with the locale from SystemUtil, so for step 3 this is format(locale, format, 3,
        // 4).
        textInkGuideStep.setText(String.format(SystemUtil.currentLocale(mContext),format, step, 4));
    }

    public void setOnPreviousListener(View.OnClickListener listener) {
        btnPrevious.setOnClickListener(listener);
    }

    public void setOnNextListener(View.OnClickListener listener) {
        btnNext.setOnClickListener(listener);
    }

}
