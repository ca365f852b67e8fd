/*
 * Shows a list of information languages read from a string array resource, and on a tap sends the
 * Locale for that position to the printer. The saved position is written to shared preferences,
 * and the list highlight is refreshed only inside the printer's callback. initData reads the saved
 * position, clamped to 0 or above, and creates the printer only when a printer IP is stored, so
 * without one taps do nothing. initData calls itemAdapter.setLanguage, so it relies on initView
 * having already created the adapter.
 */
package com.huawei.cv81.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.huawei.cv81.R;
import com.huawei.cv81.adapter.SimpleSettingItemAdapter;
import com.huawei.cv81.base.BaseActivity;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.SystemUtil;
import com.cyratra.lesdk.LePrinter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * PrintInfoLanguage 界面功能实现类，设置信息语言
 *
 */
public class PrintInfoLanguageActivity extends BaseActivity {

    @Bind(R.id.layout_left)
    LinearLayout layoutLeft;

    @Bind(R.id.rv_info_language)
    RecyclerView rvInfoLanguage;

    private SimpleSettingItemAdapter itemAdapter;

    /**
     * Only read in initData, to set the initially highlighted row.
     */
    private int curLanguagePos;

    /**
     * Stays null when no printer IP is stored; the click handler checks for that.
     */
    private LePrinter lePrinter;

    @Override
    public void initView() {
        List<String> stringList = Arrays.asList(mContext.getResources().getStringArray(R.array.info_language));
        itemAdapter = new SimpleSettingItemAdapter(mContext, stringList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvInfoLanguage.setLayoutManager(linearLayoutManager);
        rvInfoLanguage.setAdapter(itemAdapter);

        // The same position indexes the displayed string list and SystemUtil.getLocale, so the
        // array order and the locale mapping must match.
        itemAdapter.setOnItemClickListener((view, position) -> {
            Locale locale = SystemUtil.getLocale(position);
            if (lePrinter != null) {
                // The result value is only logged; the position is saved and shown whatever the
                // printer returns, and return null satisfies the callback's return type.
                lePrinter.setLanguageCode(locale, value -> {
                    LogUtils.info("cxx", "initView: " + value);
                    SharedPreferencesUtils.putInt(mContext, "setting_info_language", position);
                    // The adapter is updated through runOnUiThread because view changes must
                    // happen on the main thread.
                    this.runOnUiThread(() -> {
                        itemAdapter.setLanguage(position);
                        itemAdapter.notifyDataSetChanged();
                    });
                    return null;
                });
            }
        });
    }

    @Override
    public void initData() {
        // Any negative value becomes 0, so for example a stored -1 highlights the first entry.
        curLanguagePos = SharedPreferencesUtils.getInt(mContext, "setting_info_language");
        if (curLanguagePos < 0) {
            curLanguagePos = 0;
        }
        String printIp = SharedPreferencesUtils.getString(mContext, "printIp");
        String deviceModel = SharedPreferencesUtils.getString(mContext, "devicemodel");
        // Only the IP is checked; the device model is passed along even if it is empty.
        if (!(TextUtils.isEmpty(printIp))) {
            lePrinter = new LePrinter(deviceModel, printIp);
        }
        itemAdapter.setLanguage(curLanguagePos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_setting_info_language;
    }

    /**
     * Also wired by the binder's listener on layoutLeft.
     */
    @OnClick(R.id.layout_left)
    public void onViewClicked() {
        finish();
    }
}
