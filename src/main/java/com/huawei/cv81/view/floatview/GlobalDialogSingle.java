package com.huawei.cv81.view.floatview;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.huawei.cv81.R;

/**
 * The one-button form of GlobalDialogDouble: the same dialog without its cancel button. The button
 * shows buttonText and calls the listener with BUTTON_POSITIVE without dismissing the dialog.
 */
public class GlobalDialogSingle extends GlobalDialogDouble {

    public GlobalDialogSingle(Context context, String title, String message, String buttonText,
                              DialogInterface.OnClickListener onClickListener) {
        super(context, title, message, null, buttonText, onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.gloual_dialog_cancle_but).setVisibility(View.GONE);
    }
}
