/*
 * Shows a bottom-anchored, untitled dialog at 80% of the screen width with a title, a message and
 * two buttons; the back key and outside touches do not close it. Texts and the confirm listener
 * come from the six-argument constructor and are applied in onCreate. The cancel button just
 * dismisses, while the confirm button hands the dialog and BUTTON_POSITIVE to the listener and
 * leaves dismissal to it.
 */
package com.huawei.cv81.view.floatview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cv81.R;

/**
 * 确认取消的弹窗
 */
public class GlobalDialogDouble extends Dialog {

    private TextView gloual_dialog_message;
    private TextView buttonok;
    private TextView buttonCancle;
    private TextView titleTv;
    private String title;
    private String message;
    private String positiveText;
    private String NextText;
    private Context mContext;

    /**
     * onCreate reads mContext and the texts, which only the six-argument constructor sets.
     */
    public GlobalDialogDouble(Context context) {
        super(context);
    }

    public GlobalDialogDouble(Context mContext, String title, String message, String positiveText, String nextText, DialogInterface.OnClickListener onClickListenerPositive) {
        super(mContext);
        this.mContext = mContext;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        NextText = nextText;
        this.onClickListenerPositive = onClickListenerPositive;
    }

    protected GlobalDialogDouble(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private DialogInterface.OnClickListener onClickListenerPositive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.gloual_dialog_two);
        gloual_dialog_message = (TextView) findViewById(R.id.gloual_dialog_message);
        buttonCancle = (TextView) findViewById(R.id.gloual_dialog_cancle_but);
        buttonok = (TextView) findViewById(R.id.gloual_dialog_ok_but);
        titleTv = (TextView) findViewById(R.id.title);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams wmp = dialogWindow.getAttributes();
        // Example: a 1080-pixel-wide display gives 1080 * 0.8 = 864 pixels, truncated by the int
        // cast.
        wmp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(wmp);
        // Color 0 is fully transparent, replacing the window's default background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; other keys pass through unhandled.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        titleTv.setText(title);
        gloual_dialog_message.setText(message);
        // positiveText labels the cancel button, while NextText labels the confirm button below.
        buttonCancle.setText(positiveText);
        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonok.setText(NextText);
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives this dialog so it can dismiss it itself; nothing here
                // dismisses on confirm.
                onClickListenerPositive.onClick(GlobalDialogDouble.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

}
