/*
 * Dialog with a message and three stacked buttons, built through the initLayout and initView
 * overrides of BaseDialog. The setters pick the message text, show or hide the first button and
 * attach click listeners. All of them need initView to have filled the fields first.
 */
package com.huawei.cv81.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cv81.R;

public class ThreeButtonVerticalDialog extends BaseDialog {
    private TextView btnOne;
    private TextView btnTwo;
    private TextView btnThree;
    private TextView tvMessage;

    public ThreeButtonVerticalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View initLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.dialog_three_button_vertical, null);
    }

    @Override
    public void initView(View view) {
        btnOne = view.findViewById(R.id.btn_one);
        btnTwo = view.findViewById(R.id.btn_two);
        btnThree = view.findViewById(R.id.btn_three);
        tvMessage = view.findViewById(R.id.tv_ink_message);
    }

    /**
     * Chooses between two string resources: true selects dialog_replace_ink_message_new, false the
     * plain message.
     */
    public void setMessage(boolean isNew) {
        if (isNew) {
            tvMessage.setText(mContext.getResources().getString(R.string.dialog_replace_ink_message_new));
        } else {
            tvMessage.setText(mContext.getResources().getString(R.string.dialog_replace_ink_message));
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE, which also frees the button's space.
     */
    public void setOneVisibility(int visibility) {
        btnOne.setVisibility(visibility);
    }

    public void setOnOneListener(View.OnClickListener onClickListener) {
        btnOne.setOnClickListener(onClickListener);
    }

    public void setOnTwoListener(View.OnClickListener onClickListener) {
        btnTwo.setOnClickListener(onClickListener);
    }

    public void setOnThreeListener(View.OnClickListener onClickListener) {
        btnThree.setOnClickListener(onClickListener);
    }
}
