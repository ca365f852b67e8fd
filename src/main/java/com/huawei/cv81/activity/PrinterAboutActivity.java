/*
 * Shows the about screen with the app version and a service telephone number, and routes each tap
 * to closing the screen, the phone dialer or a WebViewActivity page. initView fills the two text
 * views. onViewClicked switches on the id of the seven views that the binder wires to it.
 */
package com.huawei.cv81.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.base.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class PrinterAboutActivity extends BaseActivity {

    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;

    @Bind(R.id.layout_phone)
    RelativeLayout layoutPhone;

    @Bind(R.id.tv_version)
    TextView tvVersion;

    @Bind(R.id.tv_service_telephone)
    TextView tvServiceTelephone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity in MyApplication's activity list as soon as it is created.
        MyApplication.addActivity(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_white;
    }

    @Override
    public void initView() {
        // The text is cleared first so that the append below leaves exactly the formatted version
        // string in the view.
        tvVersion.setText("");
        // The version literal is inserted into the placeholder of the printer_version string
        // resource.
        String version = mContext.getResources().getString(R.string.printer_version, "1.0.390.580");
        SpannableStringBuilder builder = new SpannableStringBuilder(version);
        tvVersion.append(builder);
        // This is the same number that the dial intent in onViewClicked uses, so the two literals
        // must change together.
        tvServiceTelephone.setText("5550100");
    }

    @OnClick({R.id.layout_left,  R.id.layout_phone, R.id.tv_open_source_fw_license, R.id.tv_open_source_license,
            R.id.tv_statement_user, R.id.tv_privacy_statement, R.id.layout_personal_info_list})
    @SuppressLint({"NonConstantResourceId"})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_personal_info_list:
                // showWebView takes a numeric page type, which is passed through unchanged; each
                // entry here uses a different number.
                WebViewActivity.showWebView(mContext, 212);
                break;
            case R.id.layout_phone:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is required.
                Intent phoneIntent = new Intent("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + "5550100"));
                startActivity(phoneIntent);
                break;

            case R.id.tv_open_source_license:
                WebViewActivity.showWebView(mContext, 206);
                break;
            case R.id.tv_open_source_fw_license:
                WebViewActivity.showWebView(mContext, 207);
                break;
            case R.id.tv_statement_user:
                // The statement and privacy entries build the intent directly so they can add
                // isAgreePrivacy as true alongside H5_type, which showWebView does not take.
                Intent toInstructionIntent = new Intent(mContext,WebViewActivity.class);
                toInstructionIntent.putExtra("H5_type",204);
                toInstructionIntent.putExtra("isAgreePrivacy",true);
                startActivity(toInstructionIntent);
                break;
            case R.id.tv_privacy_statement:
                Intent toMessageIntent = new Intent(mContext,WebViewActivity.class);
                toMessageIntent.putExtra("H5_type",205);
                toMessageIntent.putExtra("isAgreePrivacy",true);
                startActivity(toMessageIntent);

                break;

            default:
                break;


        }

    }


    @Override
    public int initLayout() {
        return R.layout.activity_device_about;
    }
}
