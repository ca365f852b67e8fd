/*
 * Runs a satisfaction-survey flow for the current device. On a worker thread it decides whether a
 * survey batch is due, loads the survey from a local store or from the server, shows a bubble
 * prompt, opens the survey screen and posts the answers. doCheck starts the chain: fetch the
 * device register time, load the batch intervals (cached for up to seven days), let getBatch pick
 * a batch from the days elapsed, then have the static handler pass that batch to checkMsgInDb and,
 * if nothing is stored, to openSurveyFromServer. doOpen applies the dismissal and reopen time
 * gates and reports through the CommonCallback given to doCheck. setCurrentDevice must run first,
 * because doRun stops while the serial is empty and every store key ends with the hashed serial.
 */
package com.huawei.cv81.nps.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.cv81.R;
import com.huawei.cv81.adapter.ScreenUtils;
import com.huawei.cv81.bean.http.ErrorResult;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.manager.HostRemoteManageListener;
import com.huawei.cv81.manager.HostRemoteManager;
import com.huawei.cv81.nps.activity.NpsPrivacyActivity;
import com.huawei.cv81.nps.beans.IntervalReqBean;
import com.huawei.cv81.nps.beans.IntervalRespBean;
import com.huawei.cv81.nps.beans.PreSearchReqBean;
import com.huawei.cv81.nps.beans.SearchReqBean;
import com.huawei.cv81.nps.beans.SearchRespBean;
import com.huawei.cv81.nps.beans.SubmitReqBean;
import com.huawei.cv81.nps.beans.SubmitRespBean;
import com.huawei.cv81.nps.beans.SurveyContentBean;
import com.huawei.cv81.nps.util.NpsDataBaseApi;
import com.huawei.cv81.nps.util.NpsEvent;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.OkHttpUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.Util;
import com.huawei.cv81.utils.encryption.Base64Utils;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.qihoo360.replugin.RePlugin;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * nps manager
 */
public class NpsCheckManagerView extends PopupWindow {
    private static final String TAG = "NpsCheckManagerView";

    /**
     * Guards lazy creation of the singleton and the read of sSN in doRun.
     */
    private static final Object LOCK = new Object();

    /**
     * Fallback used when stripping non-digits from the firmware string leaves nothing.
     */
    private static final String DEFAULT_FIRMWARE = "10000";

    private static final String CHANNEL_CODE = "APP";

    private static final String COUNTRY_CODE = "CN";

    private static final String LANG_CODE = "zh-cn";

    /**
     * Handler message that starts the local-store lookup for a batch; the batch travels in the
     * bundle under MSG_KEY_TIMES.
     */
    private static final int MSG_CHECK_HAS_SURVEY_IN_DB = 1001;

    /**
     * Handler message that fetches the survey for a batch from the server after the local lookup
     * found nothing.
     */
    private static final int MSG_SEARCH_SURVEY_FROM_NETWORK = 1002;

    private static final String MSG_KEY_TIMES = "times";

    /**
     * Serves both as the first loop index in loopFindBatch and as the invalid value for an
     * interval bound.
     */
    private static final int DEFAULT_BATCH = 0;

    private static final int INDEX_ZERO = 0;

    private static final int INTERVAL_BIG_INDEX = 1;

    /**
     * Each batch entry must split into exactly two parts on ":" and its range into exactly two
     * parts on "-".
     */
    private static final int VALID_SPLIT_BATCH_SIZE = 2;

    private static final String NPS_ID = "nps_id";

    private static final String CHECK_NPS_PRIVACY = "check_nps_privacy";

    /**
     * Sent as the site code in survey and submit requests.
     */
    private static final String SITE_CODE = "zh-CN";

    /**
     * Locale for which the bubble is placed with a left margin instead of a right margin.
     */
    private static final String LANGUAGE_UG_CN = "ug_CN";

    /**
     * Added, after dp-to-px conversion, to the bubble arrow height when computing the bubble
     * margin.
     */
    private static final int BUBBLE_ARROW_HALF_DP = 11;

    /**
     * Upper bound, in window pixels, for the y coordinate at which the bubble popup is shown.
     */
    private static final int MAX_HEIGHT = 282;

    /**
     * Maps the model code passed to setCurrentDevice, or stored under "prodId", to the model name
     * sent to the server; codes not in the map resolve to null.
     */
    private static final HashMap<String, String> DEVICE_MODEL = new HashMap<String, String>() {
        {
            put("D000", "cv81-wdm");
            put("D001", "cv81z-wdm");
        }
    };

    // 服务调查间隔为 14 天
    private static final String sInterval = "14";

    // NPS 编号
    private static final String sNpsId = "46";

    // 每天有 24 * 60 * 60 * 1000 毫秒
    private static final long ONE_DAY_LONG = 24 * 60 * 60 * 1000L;

    /**
     * Sentinel returned by getBatch and loopFindBatch when no batch applies; callers stop the flow
     * on it.
     */
    private static final int NOT_HAVE_BATCH = -1;

    private static final int INTERVAL_INDEX = 1;

    private static final int INTERVAL_SMALL_INDEX = 0;

    private static final int DAYS_WEEK = 7;

    /**
     * Read by openNpsDetailActivity and forwarded to the privacy screen; it is set to "false"
     * there if empty.
     */
    private static String sCheckNpsPrivacy;

    /**
     * Raw device serial; it starts as "", which makes doRun stop until setCurrentDevice or
     * getSurvey supplies a value.
     */
    private static String sSN = "";

    /**
     * Model name from getDeviceModel; it is part of the stored-survey key and the request bodies.
     */
    private static String sOfferName;

    /**
     * openNpsDetailActivity refuses to open the survey while this is empty.
     */
    private static String sDeviceName;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile NpsCheckManagerView sInstance;

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only logs: the getInstance() calls below create the instance when it is missing, so
            // dispatch still goes ahead.
            if (sInstance == null) {
                Log.w(TAG, "message is null or instance is null");
            }
            switch (msg.what) {
                case MSG_CHECK_HAS_SURVEY_IN_DB:
                    getInstance().checkMsgInDb(msg);
                    break;
                case MSG_SEARCH_SURVEY_FROM_NETWORK:
                    getInstance().openSurveyFromServer(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Outcome sink set by doCheck: (0, "", null) means nothing to show or a failure, and (1,
     * "true"/"false", bean) comes from doOpen.
     */
    private CommonCallback mCallback;

    /**
     * Batch chosen in checkMsgInDb; openNpsDetailActivity and getSubmitReqBean reuse it, so the
     * screen and the submission refer to the same batch.
     */
    private int mBatchTimes;

    /**
     * Context from doCheck, used for the register-time request, the SharedPreferences fallback in
     * getSurvey and the dp-to-px conversion in bubble layout.
     */
    private Context mParentContext = null;

    /**
     * Set by setCurrentView; a successful submit hides it, so setCurrentView must run before a
     * submit succeeds.
     */
    private View sView = null;

    private RelativeLayout sCurLayout = null;

    /**
     * Bubble child inside the inflated popup content; its layout params are changed to place the
     * arrow over the tip view.
     */
    private HwBubbleLayout mBubbleLayout;

    private View mBubbleRootView = null;

    /**
     * Assigned on each doRun and used to request the device register time.
     */
    HostRemoteManager hostRemoteManager;

    private NpsCheckManagerView() {
    }

    /**
     * 获取 NpsCheckManagerView 单例.
     *
     * @return NpsCheckManagerView 单例
     */
    public static NpsCheckManagerView getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test under LOCK stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance != null) {
                    return sInstance;
                }
                sInstance = new NpsCheckManagerView();
            }
        }
        return sInstance;
    }

    /**
     * Passes the batch to the handler thread, where openSurveyFromServer fetches the survey over
     * the network.
     */
    private static void goToSearchSurveyFromNetwork(int batch) {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_SEARCH_SURVEY_FROM_NETWORK);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt(MSG_KEY_TIMES, batch);
            msg.setData(dataBundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Each byte is masked with 0xFF to read it as 0..255 and written as two lowercase hex digits.
     * For example, -1 gives "ff" and 10 gives "a", which is padded to "0a"; a 32-byte digest
     * therefore yields 64 characters.
     */
    private static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (byte aByte : bytes) {
            tmp = Integer.toHexString(aByte & 0XFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and returns 64 hex characters, or null if the algorithm
     * is unavailable.
     */
    private static String shaString(String str) {
        String strHash = null;
        try {
            byte[] byteHash = str.getBytes(StandardCharsets.UTF_8);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(byteHash);
            strHash = bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "sha string exception");
        }
        return strHash;
    }

    /**
     * Only a 64-character input (a hex SHA-256) is accepted; anything else yields "". The output
     * keeps 64 characters, with indexes 31 to 33 replaced by "***".
     */
    private static String hidePrivacyInfo(String specialInfo) {
        if (specialInfo.length() != 64) {
            return "";
        }
        StringBuilder sb = new StringBuilder(specialInfo);
        sb.replace(31, 34, "***");
        return sb.toString();
    }

    /**
     * Turns the serial into the anonymised identifier used in requests and store keys: normalise
     * it to 16 characters, hash it, then mask three characters.
     */
    private static String privacyInfoAnonymityProcess(String special) {
        int specialLen = special.length();
        int reserveLen = 16;

        // 对设备敏感信息填充或截取，使其长度为 reserveLen 位
        if (specialLen > reserveLen) {
            // Longer serials keep their last 16 characters; a 20-character serial drops its first
            // 4.
            special = special.substring(specialLen - reserveLen, specialLen);
        } else if (specialLen < reserveLen) {
            // Shorter serials are left-padded with zeros; a 10-character serial gets 6 leading "0"
            // characters.
            int fillZero = reserveLen - specialLen;
            StringBuilder sb = new StringBuilder(fillZero + 1);
            for (int i = 0; i < fillZero; i++) {
                sb.append("0");
            }
            sb.append(special);
            special = sb.toString();
        }

        // 获取设备敏感信息的 SHA-256 哈希值
        String shaSpecial = shaString(special);

        // 将 SHA-256 哈希值的第 31 ~ 33 位替换为 ***
        shaSpecial = hidePrivacyInfo(shaSpecial);
        return shaSpecial;
    }

    /**
     * Returns "" while sSN is empty, which makes getSurvey, getInterval and getSubmitReqBean bail
     * out. Store keys built then simply lack the suffix.
     */
    private static String getDeviceSpecialInfo() {
        String special = "";
        if (!TextUtils.isEmpty(sSN)) {
            special = privacyInfoAnonymityProcess(sSN);
        }
        return special;
    }

    // format: xxx.xxx.xxx.xxx
    private String getDeviceFirmwareVersion() {
        // Removes every non-digit from a fixed string, so this returns "10390580"; the
        // DEFAULT_FIRMWARE branch applies only if no digits remain.
        String versionName = "1.0.390.580";
        versionName = versionName.replaceAll("\\D", "");
        if (TextUtils.isEmpty(versionName)) {
            versionName = DEFAULT_FIRMWARE;
        }
        return versionName;
    }

    /**
     * 设置当前设备信息.
     *
     * @param sn         设备序列号
     * @param model      设备型号
     * @param deviceName 设备名称
     */
    public static void setCurrentDevice(String sn, String model, String deviceName) {
        // The serial is stored as given; it is hashed only when getDeviceSpecialInfo is called.
        sSN = sn;
        // An unknown or empty model code leaves sOfferName null, which makes getSurvey try the
        // SharedPreferences fallback.
        sOfferName = getDeviceModel(model);
        LogUtils.info(TAG, " sOfferName:" + sOfferName);
        sDeviceName = deviceName;
        LogUtils.info(TAG, "devModel " + model + ",deviceName " + deviceName);
    }

    /**
     * A null view leaves the stored view and layout unchanged; the layout itself is stored without
     * a null check.
     */
    public void setCurrentView(View view, RelativeLayout layout) {
        if (view == null) {
            Log.w(TAG, "bootView is null");
            return;
        }
        sView = view;
        sCurLayout = layout;
    }

    private static String getHost() {
        return JavaContact.getNpsHost();
    }

    /**
     * A JSONObject is serialised with its own toString; any other bean goes through fastjson.
     */
    public static <T> String getJsonString(T requestBean) {
        if (requestBean instanceof JSONObject) {
            return requestBean.toString();
        }
        return JSON.toJSONString(requestBean);
    }

    /**
     * Handles the getSurvey response. Every rejection reports (0, "", null) to mCallback, while
     * success calls the given NpsCallback with the survey content.
     */
    private void handleGetSurveySuccess(int times, int statusCode, Object value,
        NpsCallback callback) {
        if (callback == null) {
            Log.w(TAG, "callback is null");
            return;
        }
        if (statusCode != HttpURLConnection.HTTP_OK || !(value instanceof String)
                || TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "callback is null");
            mCallback.onResult(0, "", null);
            return;
        }
        String result = (String) value;

        PreSearchReqBean reqBean;
        try {
            // The whole response is parsed as PreSearchReqBean, the same shape checkMsgInDb later
            // reads back from the store.
            reqBean = JSON.parseObject(result, PreSearchReqBean.class);
        } catch (JSONException | NumberFormatException e) {
            reqBean = null;
            Log.w(TAG, "handle  handleGetSurveySuccess json exception");
        }
        if (reqBean == null || reqBean.getResponseCode() != HttpURLConnection.HTTP_OK) {
            Log.w(TAG, "handleGetSurveySuccess reqBean is null");
            mCallback.onResult(0, "", null);
            return;
        }

        SurveyContentBean surveyContentBean = reqBean.getResponseData() == null ? null
                : reqBean.getResponseData().getSurveyContent();
        if (surveyContentBean == null) {
            Log.w(TAG, "handleGetSurveySuccess surveyContentBean is null");
            mCallback.onResult(0, "", null);
            return;
        }

        String surveyId = reqBean.getResponseData().getSurveyId();
        if (TextUtils.isEmpty(surveyId) || TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "handleGetSurveySuccess surveyId is null");
            mCallback.onResult(0, "", null);
            return;
        }

        // The survey id sits next to the content in the response, so it is copied into the content
        // bean that later reaches the survey screen and submission.
        surveyContentBean.setSurveyId(surveyId);
        // The key joins id, batch, model and hashed serial; for npsId "46", batch 2 and model
        // "cv81-wdm" it starts with "question_location462cv81-wdm". checkMsgInDb and
        // openNpsDetailActivity build the same key.
        String datBaseKey = "question_location" + sNpsId + times + sOfferName +
                getDeviceSpecialInfo();
        // save the survey content to dataBase
        NpsDataBaseApi.getDataBaseInstance().setInternalStorage(datBaseKey, result);
        callback.onContinue(surveyContentBean);
    }

    /**
     * Builds the survey request for a batch and sends it. The reply goes through
     * handleGetSurveySuccess, which decides between mCallback failure and the NpsCallback.
     */
    private void getSurvey(int times, NpsCallback callback) {
        if (mCallback == null) {
            Log.w(TAG, "callback is null");
            return;
        }
        SearchReqBean requestBean = new SearchReqBean();
        // If device data is missing, it is reloaded from SharedPreferences: "prodId" goes through
        // the model map and "sn" is Base64-decoded. The request is abandoned if either is still
        // empty.
        if (TextUtils.isEmpty(sOfferName) || TextUtils.isEmpty(sSN)) {
            Log.w(TAG, " model or devicesn is null");
            sOfferName = getDeviceModel(SharedPreferencesUtils.getString(mParentContext, "prodId"));
            LogUtils.info(TAG, " sOfferName:" + sOfferName);
            sSN = new String(Base64Utils.decode(SharedPreferencesUtils.getString(mParentContext, "sn")));
            if (TextUtils.isEmpty(sOfferName) || TextUtils.isEmpty(sSN)) {
                mCallback.onResult(0, "", null);
                return;
            }
        }
        String apiSpecialInfo = getDeviceSpecialInfo();
        if (TextUtils.isEmpty(apiSpecialInfo)) {
            Log.w(TAG, "getDeviceSpecialInfo specialInfo is null");
            mCallback.onResult(0, "", null);
            return;
        }
        requestBean.setSn(apiSpecialInfo);
        String deviceFirmwareVersion = getDeviceFirmwareVersion();
        if (TextUtils.isEmpty(deviceFirmwareVersion)) {
            LogUtils.info(TAG, "getSurvey firmware version is null");
            mCallback.onResult(0, "", null);
            return;
        }
        requestBean.setModel(sOfferName);
        requestBean.setVersion(deviceFirmwareVersion);
        requestBean.setSiteCode(SITE_CODE);
        requestBean.setNpsId(sNpsId);
        requestBean.setChannelCode(CHANNEL_CODE);
        requestBean.setCountryCode(COUNTRY_CODE);
        requestBean.setLangCode(LANG_CODE);
        // times is the batch number, which the server uses to return that batch's survey.
        requestBean.setTimes(times);
        String requestBeanString = getJsonString(requestBean);
        getNpsQuestionnaireQuestions(requestBeanString, new CommonCallback() {
            @Override
            public void onResult(int statusCode, String errMsg, @Nullable Object value) {
                getInstance().handleGetSurveySuccess(times, statusCode, value, callback);
            }
        });
    }

    /**
     * Runs on the handler thread. It records the batch, then looks in the store for a survey under
     * the question_location key before falling back to the network.
     */
    private void checkMsgInDb(Message msg) {
        Bundle dataBundle = msg.getData();
        if (dataBundle == null) {
            Log.w(TAG, "checkMsgInDb dataBundle or database is null");
            return;
        }

        int batch = dataBundle.getInt(MSG_KEY_TIMES);
        // Set before any lookup, so later screen and submit steps see this batch even when the
        // survey comes from the network.
        mBatchTimes = batch;
        String datBaseKey = "question_location" + sNpsId + batch + sOfferName +
                getDeviceSpecialInfo();
        String dataBaseValue = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(datBaseKey);
        // A stored "false" is treated as a finished survey for this batch, and the flow stops
        // without calling mCallback.
        if (TextUtils.equals(dataBaseValue, "false")) {
            Log.w(TAG, "this device has completed the questionnaire");
            return;
        }
        if (dataBaseValue != null) {
            PreSearchReqBean reqBean;
            try {
                reqBean = JSON.parseObject(dataBaseValue, PreSearchReqBean.class);
            } catch (JSONException | NumberFormatException e) {
                reqBean = null;
                Log.w(TAG, "checkMsgInDb json exception");
            }
            // A stored value that cannot be parsed is reported as nothing to show; no network
            // retry follows.
            if (reqBean == null || reqBean.getResponseData() == null) {
                Log.w(TAG, "checkMsgInDb reqBean is null");
                if (mCallback != null) {
                    mCallback.onResult(0, "", null);
                }

                return;
            }

            SearchRespBean responseData = reqBean.getResponseData();
            SurveyContentBean content = responseData.getSurveyContent();
            String surveyId = responseData.getSurveyId();
            if (content == null || TextUtils.isEmpty(surveyId)) {
                Log.w(TAG, "surveyContentBean is null");
                mCallback.onResult(0, "", null);
                return;
            }
            content.setSurveyId(surveyId);
            // Defers doOpen to a later message on the same looper instead of calling it inline.
            handler.post(() -> {
                doOpen(content);
            });
        } else {
            // Nothing stored (null) for this batch, so the survey is fetched from the server
            // through the second handler message.
            goToSearchSurveyFromNetwork(batch);
        }
    }

    /**
     * Handler-thread step after a missed local lookup: reads the batch and asks getSurvey for the
     * content, which then goes to doOpen.
     */
    private void openSurveyFromServer(Message msg) {
        Bundle dataBundle = msg.getData();
        if (dataBundle == null) {
            Log.w(TAG, "MSG_SEARCH_SURVEY_FROM_NETWORK dataBundle is null");
            return;
        }
        // If the bundle cannot be read, -1 is kept and sent as the batch number.
        int batch = NOT_HAVE_BATCH;
        try {
            batch = dataBundle.getInt(MSG_KEY_TIMES);
        } catch (BadParcelableException e) {
            Log.w(TAG, "get times failed");
        }
        getSurvey(batch, new NpsCallback() {
            @Override
            public void onContinue(Object value) {
                if (value instanceof SurveyContentBean) {
                    doOpen((SurveyContentBean) value);
                } else {
                    mCallback.onResult(0, "", null);
                }
            }
        });
    }

    /**
     * Last gate before showing. mCallback gets (1, "true", bean) when both interval checks pass
     * and (1, "false", bean) when either blocks, so the content reaches the caller in both cases.
     */
    private void doOpen(SurveyContentBean surveyContentBean) {
        LogUtils.info(TAG, "doOpen execute");
        if (mCallback == null) {
            Log.w(TAG, "MSG_SEARCH_SURVEY_FROM_NETWORK dataBundle is null");
            return;
        }
        if (TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "MSG_SEARCH_SURVEY_FROM_NETWORK dataBundle is null");
            mCallback.onResult(0, "", null);
            return;
        }

        // Both checks return the strings "true" or "false": one for 14 days after "later" was
        // tapped, one for a full day after the last open.
        String resultBean = checkDenialOfServiceInterval();
        String result = checkSearchOfServiceInterval();
        if (!TextUtils.equals(resultBean, "true") || !TextUtils.equals(result, "true")) {
            Log.w(TAG, "interval is less than");
            mCallback.onResult(1, "false", surveyContentBean);
            return;
        }

        // Recording this time makes checkSearchOfServiceInterval block another "true" result for
        // the next day.
        String dataBaseKey = "search_nps_time" + sNpsId + getDeviceSpecialInfo();
        String currentTime = String.valueOf(System.currentTimeMillis());
        NpsDataBaseApi.getDataBaseInstance().setInternalStorage(dataBaseKey, currentTime);
        mCallback.onResult(1, "true", surveyContentBean);
    }

    /**
     * 显示问卷调查对话框.
     *
     * @param surveyContentBean 问卷内容
     * @param tipView view
     * @param activity calling activity
     */
    public void newNpsTipBubble(SurveyContentBean surveyContentBean, View tipView, Activity activity) {
        // A null window token means the activity window is not attached, and showing a popup then
        // would fail, so the bubble is skipped.
        if (surveyContentBean == null || tipView == null || activity == null || activity.getWindow().getDecorView()
                .getWindowToken() == null) {
            Log.w(TAG, "surveyContentBean OR tipView is null");
            return;
        }

        // Inflated with the plugin's context so the layout and ids resolve from the plugin's
        // resources; the popup is sized to its content with a transparent background.
        mBubbleRootView = LayoutInflater.from(RePlugin.getPluginContext()).inflate(R.layout.nps_bubble_layout, null);
        mBubbleLayout = mBubbleRootView.findViewById(R.id.nps_bubble_tips);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(mBubbleRootView);

        HwButton laterButton = mBubbleRootView.findViewById(R.id.bubble_nps_tip_participate_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(sNpsId)) {
                    Log.w(TAG, "sNpsId is null");
                    return;
                }
                // The dismissal time stored here drives checkDenialOfServiceInterval, which blocks
                // doOpen from returning "true" for 14 days.
                String dataBaseKey = "nps_dialog_cancel_time" + sNpsId + getDeviceSpecialInfo();
                String currentTime = String.valueOf(System.currentTimeMillis());
                NpsDataBaseApi.getDataBaseInstance().setInternalStorage(dataBaseKey, currentTime);
                // dismissDialog also reports (0, "", null) to mCallback.
                dismissDialog();
            }
        });
        HwButton nowButton = mBubbleRootView.findViewById(R.id.bubble_nps_tip_participate_now);
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy and survey screen before closing the bubble; dismissDialog
                // then still sends (0, "", null) to mCallback.
                onOkButtonClick(surveyContentBean, activity);
                dismissDialog();
            }
        });
        setNpsBubbleTipLocation(tipView);
    }

    /**
     * Aligns the bubble arrow with the tip view through a margin on the bubble, then shows the
     * popup just below the tip view. The y position is capped at MAX_HEIGHT.
     */
    private void setNpsBubbleTipLocation(View tipView) {
        if (tipView == null) {
            Log.w(TAG, "view is null");
            return;
        }
        int[] position = new int[2];
        tipView.getLocationInWindow(position);
        int viewWidth = tipView.getMeasuredWidth();
        // An unmeasured view (width 0) would give a wrong margin, so the popup is not shown at
        // all.
        if (viewWidth <= 0) {
            Log.w(TAG, "viewWidth is invalid");
            return;
        }
        ViewParent parent = tipView.getParent();
        int layoutWidth;
        if (parent instanceof View) {
            // Margins are measured against the parent's width; the screen width is used when the
            // parent is not a View.
            layoutWidth = ((View) parent).getMeasuredWidth();
        } else {
            layoutWidth = ScreenUtils.getScreenWidth(tipView.getContext());
        }
        String language = BaseUtil.getLocaleLanguage(tipView.getContext());
        if (mBubbleLayout != null && !TextUtils.equals(LANGUAGE_UG_CN, language)) {
            // Arrow height derived from the bubble's corner radius: (2 - √2) * 2 * r. For r = 8 px
            // that is about 9.37, truncated to 9, then the dp-to-px value of 11 dp is added.
            double bubbleTriangleHeight = (2 - Math.sqrt(2.0)) * 2 * mBubbleLayout.getBubbleRadius();
            int bubbleTriangleHeightDp = (int) bubbleTriangleHeight + Util.dip2px(mParentContext, BUBBLE_ARROW_HALF_DP);
            // The right margin is the space right of the tip view's left edge, minus the arrow
            // height and half the tip width, which puts the arrow near the tip's centre.
            int rightMargin = layoutWidth - tipView.getLeft() - bubbleTriangleHeightDp;
            rightMargin = rightMargin - viewWidth / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBubbleLayout.getLayoutParams();
            params.rightMargin = rightMargin;
            mBubbleLayout.setLayoutParams(params);
            mBubbleLayout.setArrowPosition(0);
        }
        if (mBubbleLayout != null && TextUtils.equals(LANGUAGE_UG_CN, language)) {
            double bubbleTriangleHeight = (2 - Math.sqrt(2.0)) * 2 * mBubbleLayout.getBubbleRadius();
            int bubbleTriangleHeightDp = (int) bubbleTriangleHeight + Util.dip2px(mParentContext, BUBBLE_ARROW_HALF_DP);
            // For ug_CN the left margin is the tip's left edge minus the arrow height and the full
            // tip width, and the start margin is cleared so it does not override the left margin.
            int leftMargin = tipView.getLeft() - bubbleTriangleHeightDp;
            leftMargin = leftMargin - viewWidth;
            if (!(mBubbleLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                Log.w(TAG, "params is not RelativeLayout.LayoutParams");
                return;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBubbleLayout.getLayoutParams();
            params.leftMargin = leftMargin;
            params.setMarginStart(0);
            mBubbleLayout.setLayoutParams(params);
            mBubbleLayout.setArrowPosition(0);
        }
        // Equivalent to y = min(tip height + tip top, 282). For example, top 200 and height 120
        // give 320, so the popup is shown at 282.
        if (tipView.getMeasuredHeight() + position[1] > MAX_HEIGHT) {
            showAtLocation(tipView, Gravity.NO_GRAVITY, position[0], MAX_HEIGHT);
        } else {
            showAtLocation(tipView, Gravity.NO_GRAVITY, position[0], tipView.getMeasuredHeight() + position[1]);
        }
    }

    /**
     * 显示 NPS 询问对话框
     *
     * @param surveyContentBean 问卷内容
     * @param tipView view
     * @param activity calling activity
     */
    public void showNpsDialogEvent(SurveyContentBean surveyContentBean, View tipView, Activity activity) {
        newNpsTipBubble(surveyContentBean, tipView, activity);
    }

    private void onOkButtonClick(SurveyContentBean surveyContentBean, Context context) {
        LogUtils.info(TAG, "openNpsDetailActivity");
        openNpsDetailActivity(surveyContentBean, context);
    }

    /**
     * 跳转到问卷页面
     *
     * @param surveyContentBean 调查问卷
     * @param activity 上下文
     */
    public void jumpToQuestionnairePage(SurveyContentBean surveyContentBean, Activity activity) {
        openNpsDetailActivity(surveyContentBean, activity);
    }

    /**
     * Starts the privacy screen with everything the survey and submission need: device name,
     * content, batch, store key, survey id, hashed serial and privacy flag. It does nothing
     * without content or a device name.
     */
    private void openNpsDetailActivity(SurveyContentBean surveyContentBean, Context context) {
        if (surveyContentBean == null) {
            Log.w(TAG, "contentBean is null");
            return;
        }
        Intent intent = new Intent();
        if (TextUtils.isEmpty(sDeviceName)) {
            Log.w(TAG, "sDeviceName is null");
            return;
        }
        // Same key handleGetSurveySuccess used to store this batch's survey, built from
        // mBatchTimes set in checkMsgInDb.
        String locationKey = "question_location" + sNpsId + mBatchTimes + sOfferName +
                                    getDeviceSpecialInfo();
        intent.putExtra("deviceName", sDeviceName);
        intent.putExtra("nps_surveyContentBean", surveyContentBean);
        intent.putExtra("question_batch", mBatchTimes);
        intent.putExtra("question_location", locationKey);
        intent.putExtra(NPS_ID, sNpsId);
        intent.putExtra("nps_special_info", getDeviceSpecialInfo());
        if (TextUtils.isEmpty(sCheckNpsPrivacy)) {
            sCheckNpsPrivacy = "false";
        }
        intent.putExtra(CHECK_NPS_PRIVACY, sCheckNpsPrivacy);
        intent.setClass(context, NpsPrivacyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 关闭通知框
     */
    public void dismissDialog() {
        // Every dismissal, from either button or a direct call, reports (0, "", null) to the
        // doCheck callback.
        if (mCallback != null) {
            mCallback.onResult(0, "", null);
        }
        if (mBubbleRootView != null) {
            mBubbleRootView.setVisibility(View.INVISIBLE);
        }
        dismiss();
    }

    /**
     * 从周期范围内获取确认批次.
     *
     * @param parentContext context
     * @param callback callback
     */
    public void doCheck(Context parentContext, CommonCallback callback) {
        mCallback = callback;
        mParentContext = parentContext;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doRun();
                } catch (Exception e) {
                    Log.w(TAG, "doRun catch Exception");
                }
            }
        }).start();
    }

    /**
     * Needs a callback and a non-empty serial, then requests the device register time. Both
     * listener paths lead to checkPopNpsWindows with a millisecond timestamp string.
     */
    private void doRun() {
        if (mCallback == null) {
            Log.w(TAG, "check login");
            return;
        }
        String deviceSn;
        synchronized (LOCK) {
            deviceSn = sSN;
            if ("".equals(deviceSn)) {
                Log.w(TAG, "device info is null");
                return;
            }
        }
        // 获取 HMS 设备注册时间
        hostRemoteManager = HostRemoteManager.getInstance(mParentContext, 1);
        hostRemoteManager.getHmsDeviceRegisterTime(new HostRemoteManageListener() {
            @Override
            public void onSuccess(String activeTime) {
                if (TextUtils.isEmpty(activeTime)) {
                    Log.w(TAG, "response is null");
                    mCallback.onResult(0, "", null);
                    return;
                }

                if (activeTime != null) {
                    checkPopNpsWindows(sNpsId, activeTime);
                } else {
                    Log.w(TAG, "newDeviceEntityBean is null");
                    mCallback.onResult(0, "", null);
                }
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                Log.w(TAG, "getHmsDeviceRegisterTime onFailure");

                // The same key checkPopNpsWindows writes on success, so an earlier register time
                // is reused when the request fails.
                String dataBaseKey = "nps_active_time" + sNpsId + getDeviceSpecialInfo();
                String currentTime = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(dataBaseKey);

                // 如果数据库[nps_active_time + sNpsId + sn]获取到的值为空，则伪造一个激活时间
                if (TextUtils.isEmpty(currentTime)) {
                    // On the first failure the current time is stored as the activation time and
                    // this run ends without a callback. A later run then starts counting days from
                    // this moment.
                    currentTime = String.valueOf(System.currentTimeMillis());
                    NpsDataBaseApi.getDataBaseInstance().setInternalStorage(dataBaseKey, currentTime);
                    LogUtils.info(TAG, "fake active time");
                    return;
                }

                checkPopNpsWindows(sNpsId, currentTime);
            }
        });
    }

    /**
     * Stores the activation time, then picks a batch. The cached interval table is used if it was
     * updated less than seven days ago; otherwise it is downloaded first through getInterval.
     */
    private void checkPopNpsWindows(String npsId, String activeTime) {
        if (TextUtils.isEmpty(npsId) || TextUtils.isEmpty(activeTime)) {
            Log.w(TAG, "registryTime is null");
            if (mCallback != null) {
                mCallback.onResult(0, "", null);
            }
            return;
        }
        String dataBaseKey = "nps_active_time" + npsId + getDeviceSpecialInfo();
        // save nps set active time to dataBase
        LogUtils.info(TAG, "set DB_KEY_NPS_ACTIVE_TIME");
        NpsDataBaseApi.getDataBaseInstance().setInternalStorage(dataBaseKey, activeTime);

        if (checkHasPreInterval()) {
            int times = getBatch();
            // With no matching batch the flow stops without notifying mCallback.
            if (times == -1) {
                Log.w(TAG, "doRun not have batch");
                return;
            }
            LogUtils.info(TAG, "doRun check in dataBase");
            goToCheckSurveyByTimes(times);
        } else {
            getInterval(new NpsCallback() {
                @Override
                public void onContinue(Object value) {
                    int times = getBatch();
                    if (times == -1) {
                        Log.w(TAG, "doRun oncontinue not have batch");
                        return;
                    }
                    LogUtils.info(TAG, "doRun check in dataBase");
                    goToCheckSurveyByTimes(times);
                }
            });
        }
    }

    /**
     * Returns "false" when "later" was tapped fewer than 14 whole days ago, and "true" when it
     * never was. A stored value that does not parse also gives "false".
     */
    private String checkDenialOfServiceInterval() {
        String dataBaseKey = "nps_dialog_cancel_time" + sNpsId + getDeviceSpecialInfo();
        String timeStamp = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(dataBaseKey);
        long modifyTime;
        // 如果获取到的 Value 不为空，说明 NPS 对话框曾有被关闭，则进行最近服务调查的间隔时间范围判断
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                modifyTime = Long.parseLong(timeStamp);
            } catch (NumberFormatException e) {
                Log.w(TAG, "format failed");
                return "false";
            }
            // currentTime 为距离上次关闭 NPS 对话框的天数
            long currentTime = (System.currentTimeMillis() - modifyTime) / (ONE_DAY_LONG);

            // 若距离上次关闭 NPS 对话框的天数少于服务调查间隔，则不显示 NPS 对话框
            long interval = 0;
            try {
                interval = Long.parseLong(sInterval);
            } catch (NumberFormatException e) {
                Log.e(TAG, "catch NumberFormatException");
            }
            if (currentTime < interval) {
                Log.w(TAG, "doOpen nps dialog has shown today");
                return "false";
            }
        }
        return "true";
    }

    /**
     * Returns "false" if doOpen last reported "true" less than one whole day ago, using the time
     * doOpen stores under the search_nps_time key.
     */
    private String checkSearchOfServiceInterval() {
        String dataBaseKey = "search_nps_time" + sNpsId + getDeviceSpecialInfo();
        String timeStamp = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(dataBaseKey);
        long modifyTime;
        // 如果获取到的 Value 不为空，说明曾打开过问卷，则判断距上次打开是否已满一天
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                modifyTime = Long.parseLong(timeStamp);
            } catch (NumberFormatException e) {
                Log.w(TAG, "format failed");
                return "false";
            }
            // currentTime 为距离上次打开问卷的天数
            long currentTime = (System.currentTimeMillis() - modifyTime) / (ONE_DAY_LONG);

            // 若不足一天，则不显示 NPS 对话框
            long interval = 1L;
            if (currentTime < interval) {
                Log.w(TAG, "doOpen nps dialog has shown today");
                return "false";
            }
        }
        return "true";
    }

    /**
     * Passes the batch to the handler thread so checkMsgInDb can look for a stored survey.
     */
    private void goToCheckSurveyByTimes(int batch) {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_CHECK_HAS_SURVEY_IN_DB);
            Bundle dataBundle = new Bundle();
            dataBundle.putInt(MSG_KEY_TIMES, batch);
            msg.setData(dataBundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Picks the batch whose day range contains the days since activation. It reads the stored
     * interval table and activation time, and returns NOT_HAVE_BATCH (-1) when any of them is
     * missing or invalid.
     */
    private int getBatch() {
        if (TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "sNpsId is null");
            return NOT_HAVE_BATCH;
        }
        String npsActiveTimeKey = "nps_active_time" + sNpsId + getDeviceSpecialInfo();
        String npsIntervalKey = "nps_interval" + sNpsId + getDeviceSpecialInfo();
        String batchInterval = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(npsIntervalKey);
        if (TextUtils.isEmpty(batchInterval)) {
            Log.w(TAG, "batch is null");
            return NOT_HAVE_BATCH;
        }
        String npsActiveTime = NpsDataBaseApi.getDataBaseInstance().getInternalStorage(npsActiveTimeKey);
        if (TextUtils.isEmpty(npsActiveTime)) {
            Log.w(TAG, "active time is null");
            return NOT_HAVE_BATCH;
        }
        long npsTimeMillis;
        try {
            npsTimeMillis = Long.parseLong(npsActiveTime);
        } catch (NumberFormatException e) {
            Log.w(TAG, "NumberFormatException");
            return NOT_HAVE_BATCH;
        }
        Date date = new Date(System.currentTimeMillis());
        long diffDay = (date.getTime() - npsTimeMillis) / (ONE_DAY_LONG);
        // The table must contain ";". A single entry without a trailing ";" is therefore rejected
        // even if it is well formed.
        if (!batchInterval.contains(";")) {
            Log.w(TAG, "getBatch has not");
            return NOT_HAVE_BATCH;
        }
        String[] batchArray = batchInterval.split(";");
        int size = batchArray.length;
        return loopFindBatch(diffDay, batchArray, size);
    }

    /**
     * Entries look like "pos:small-big". For "1:7-30;2:31-60" and diffDay 40, the first range
     * misses and the second matches, returning 2. Entries without ":" are skipped, and a wrong
     * part count or a zero bound ends the search with -1.
     */
    private int loopFindBatch(long diffDay, String[] batchArray, int size) {
        for (int i = DEFAULT_BATCH; i < size; i++) {
            int pos;
            String batch = batchArray[i];
            if (!TextUtils.isEmpty(batch) && batch.contains(":")) {
                String[] batchPeriod = batch.split(":");
                int sizeColon = batchPeriod.length;
                if (sizeColon != VALID_SPLIT_BATCH_SIZE) {
                    Log.w(TAG, "sizeColon != VALID_SPLIT_BATCH_SIZE");
                    return NOT_HAVE_BATCH;
                }
                String interVal = batchPeriod[INTERVAL_BIG_INDEX];
                if (TextUtils.isEmpty(interVal) || !interVal.contains("-")) {
                    Log.w(TAG, "interval is empty");
                    return NOT_HAVE_BATCH;
                }
                String[] interValTime = interVal.split("-");
                int sizeMinus = interValTime.length;
                if (sizeMinus != VALID_SPLIT_BATCH_SIZE) {
                    Log.w(TAG, "sizeMinus != VALID_SPLIT_BATCH_SIZE");
                    return NOT_HAVE_BATCH;
                }
                // A non-numeric bound or position throws NumberFormatException out of this method.
                int small = Integer.parseInt(interValTime[INDEX_ZERO]);
                int big = Integer.parseInt(interValTime[1]);
                if (small == DEFAULT_BATCH || big == DEFAULT_BATCH) {
                    Log.w(TAG, "small == DEFAULT_BATCH || big == DEFAULT_BATCH");
                    return NOT_HAVE_BATCH;
                }
                pos = Integer.parseInt(batchPeriod[INDEX_ZERO]);
                LogUtils.info(TAG, "diffDay " + diffDay);
                // Both bounds are inclusive, so diffDay 30 still matches "7-30".
                if (diffDay >= small && diffDay <= big) {
                    LogUtils.info(TAG, "diffDay >= small && diffDay <= big");
                    return pos;
                }
            }
        }
        return NOT_HAVE_BATCH;
    }

    /**
     * True only when the interval table was saved less than seven whole days ago; a missing
     * timestamp means it must be downloaded. A stored value that is not a number throws
     * NumberFormatException.
     */
    private boolean checkHasPreInterval() {
        if (TextUtils.isEmpty(sNpsId)) {
            return false;
        }
        String npsIntervalUpdateTimeKey = "nps_interval_update_time" + sNpsId + getDeviceSpecialInfo();
        String npsIntervalUpdateTimeInfo = NpsDataBaseApi.getDataBaseInstance().
                getInternalStorage(npsIntervalUpdateTimeKey);
        long npsIntervalUpdateTime;
        if (TextUtils.isEmpty(npsIntervalUpdateTimeInfo)) {
            Log.w(TAG, "updateTime is empty");
            return false;
        } else {
            npsIntervalUpdateTime = Long.parseLong(npsIntervalUpdateTimeInfo);
        }
        long outOfDateTime = (System.currentTimeMillis() - npsIntervalUpdateTime) / (ONE_DAY_LONG);
        if (outOfDateTime >= DAYS_WEEK) {
            Log.w(TAG, "checkHasPreInterval delete all data");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests the batch interval table for the hashed serial. A 200 response with a string body
     * goes to handleGetIntervalSuccess; other outcomes are only logged, and onContinue is not
     * called.
     */
    private void getInterval(NpsCallback callback) {
        IntervalReqBean requestBean = new IntervalReqBean();
        String apiSpecialInfo = getDeviceSpecialInfo();
        if (TextUtils.isEmpty(apiSpecialInfo) || TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "specialInfo is empty");
            return;
        }
        requestBean.setSn(apiSpecialInfo);
        requestBean.setChannelCode(CHANNEL_CODE);
        requestBean.setLangCode(LANG_CODE);
        requestBean.setSiteCode(LANG_CODE);
        requestBean.setNpsId(sNpsId);
        String requestBeanString = getJsonString(requestBean);
        getNpsInterval(requestBeanString, new CommonCallback() {
            @Override
            public void onResult(int statusCode, String errMsg, @Nullable Object value) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    if (!(value instanceof String)) {
                        Log.w(TAG, "getInterval response is not String");
                        return;
                    }
                    String result = (String) value;
                    handleGetIntervalSuccess(statusCode, result, callback);
                } else {
                    Log.w(TAG, "getInterval on request fail, " + statusCode);
                }
            }
        });
    }

    /**
     * 发送 HTTP POST 请求到云服务器，查询服务调研批次间隔
     *
     * @param jsonString IntervalReqBean class can be converted to String
     * @param callback callback
     */
    public void getNpsInterval(String jsonString, CommonCallback callback) {
        // With no host configured, the request is not sent and the callback is never called.
        String host = getHost();
        if (host == null || host.isEmpty()) {
            return;
        }
        OkHttpUtils.postBase(host + "ccpcmd/services/dispatch/secured/CCPC/"
                + "EN/ccpcnps/getIntervals/1", new OkHttpUtils.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                LogUtils.info(TAG, "getNpsInterval onRequestSuccess");
                // OkHttpUtils success is reported as HTTP 200 with the raw body; each failure kind
                // becomes (0, "", null).
                callback.onResult(HttpURLConnection.HTTP_OK, "", object);
            }

            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "getNpsInterval onRequestFailure");
                callback.onResult(0, "", null);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                Log.w(TAG, "getNpsInterval onNetworkFailure");
                callback.onResult(0, "", null);
            }

            @Override
            public void OtherErrorFailure(String response) {
                Log.w(TAG, "getNpsInterval otherErrorFailure");
                callback.onResult(0, "", null);
            }
        }, jsonString);
    }

    /**
     * fetch nps questionnaire question from Nps server
     *
     * @param jsonString SearchReqBean class can be converted to String
     * @param callback callback
     */
    public void getNpsQuestionnaireQuestions(String jsonString, CommonCallback callback) {
        // Same pattern as getNpsInterval, but for the getSurvey endpoint; handleGetSurveySuccess
        // checks the body for its own response code.
        String host = getHost();
        if (host == null || host.isEmpty()) {
            return;
        }
        OkHttpUtils.postBase(host + "ccpcmd/services/dispatch/secured/CCPC/"
                + "EN/ccpcnps/getSurvey/1", new OkHttpUtils.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                LogUtils.info(TAG, "getNpsQuestionnaireQuestions onSuccess");
                callback.onResult(HttpURLConnection.HTTP_OK, "", response);
            }

            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "getNpsQuestionnaireQuestions onFailure ");
                callback.onResult(0, "", null);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                Log.w(TAG, "getNpsQuestionnaireQuestions onNetworkFailure");
                callback.onResult(0, "", null);
            }

            @Override
            public void OtherErrorFailure(String response) {
                Log.w(TAG, "getNpsQuestionnaireQuestions otherErrorFailure");
                callback.onResult(0, "", null);
            }
        }, jsonString);
    }

    /**
     * 发送 HTTP POST 请求到云服务器，提交问卷
     *
     * @param jsonString 请求体 JSON 字符串
     * @param callback call back
     */
    public void submitNpsQuestionnaireQuestions(String jsonString, CommonCallback callback) {
        // Posts an already-serialised submission. Each outcome maps to 200 with the body or (0,
        // "", null), like the other request methods.
        if (jsonString == null || callback == null) {
            Log.w(TAG, "submitNpsQuestionnaireQuestions reqBean is null");
            return;
        }
        String host = getHost();
        OkHttpUtils.postBase(host + "ccpcmd/services/dispatch/secured/CCPC/"
                + "EN/ccpcnps/submitSurvey/1", new OkHttpUtils.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                LogUtils.info(TAG, "submitNpsQuestionnaireQuestions onRequestSuccess");
                callback.onResult(HttpURLConnection.HTTP_OK, "", object);
            }

            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "submitNpsQuestionnaireQuestions onRequestFailure");
                callback.onResult(0, "", null);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                Log.w(TAG, "submitNpsQuestionnaireQuestions onNetworkFailure");
                callback.onResult(0, "", null);
            }

            @Override
            public void OtherErrorFailure(String response) {
                Log.w(TAG, "submitNpsQuestionnaireQuestions otherErrorFailure");
                callback.onResult(0, "", null);
            }
        }, jsonString);
    }

    public void showNps(SurveyContentBean surveyBean) {
        Log.w(TAG, "showNps onRequestSuccess");
    }

    /**
     * Continuation used inside the flow after a step succeeds, so the next step can run without
     * going through mCallback.
     */
    interface NpsCallback {

        /**
         * callback .
         * After the main request is successful, the logic to be processed
         *
         * @param value result of the request, may be null
         */
        void onContinue(Object value);
    }

    /**
     * Parses the interval response and stores the batch table together with the current time,
     * which restarts the seven-day cache window in checkHasPreInterval. Then it continues through
     * the callback.
     */
    private void handleGetIntervalSuccess(int statusCode, String result, NpsCallback callback) {
        if (statusCode != HttpURLConnection.HTTP_OK || TextUtils.isEmpty(result)) {
            Log.w(TAG, "statusCode is " + statusCode);
            return;
        }
        IntervalRespBean itemBean;
        try {
            itemBean = JSON.parseObject(result, IntervalRespBean.class);
        } catch (JSONException | NumberFormatException e) {
            itemBean = null;
            Log.w(TAG, "JSONException or NumberFormatException ");
        }
        if (itemBean == null) {
            Log.w(TAG, "repBean is null");
            return;
        }

        int repCode = itemBean.getResponseCode();
        if (repCode != HttpURLConnection.HTTP_OK) {
            Log.w(TAG, "repCode is " + repCode);
            return;
        }

        IntervalRespBean.IntervalResponseDataBean intervalData = itemBean.getResponseData();
        if (intervalData == null) {
            Log.w(TAG, "intervalData is null");
            return;
        }
        String batch = intervalData.getBatch();

        // A missing batch is stored as "", so getBatch later returns NOT_HAVE_BATCH.
        if (TextUtils.isEmpty(batch)) {
            Log.w(TAG, "intervalData is null");
            batch = "";
        }
        if (TextUtils.isEmpty(sNpsId)) {
            Log.w(TAG, "sNpsId is null");
            return;
        }
        String npsIntervalDataKey = "nps_interval" + sNpsId + getDeviceSpecialInfo();
        String npsIntervalUpdateTimeKey = "nps_interval_update_time" + sNpsId + getDeviceSpecialInfo();
        NpsDataBaseApi.getDataBaseInstance().setInternalStorage(npsIntervalDataKey, batch);
        NpsDataBaseApi.getDataBaseInstance().setInternalStorage(npsIntervalUpdateTimeKey,
            String.valueOf(System.currentTimeMillis()));
        callback.onContinue(null);
    }

    /**
     * 客户端提交问卷调查表单
     *
     * @param submitBean 问卷答案
     * @param context context
     * @param surveyId 调查问卷ID
     */
    public void submitNpsSurvey(ArrayList<SubmitReqBean.AnswersBean> submitBean, Context context, String surveyId) {
        if (submitBean == null) {
            Log.w(TAG, "submitNpsSurvey submitBean is null");
            publishSubmitEvent(null, context);
            return;
        }
        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                SubmitReqBean requestBean = getSubmitReqBean(submitBean, surveyId);
                postSubmitRequest(context, requestBean);
            }
        }).start();
    }

    /**
     * Builds the submit body with the same device fields as the survey request, plus the survey
     * id, the batch from mBatchTimes and the answers as a JSON string. It returns null when the
     * hashed serial is empty.
     */
    private SubmitReqBean getSubmitReqBean(ArrayList<SubmitReqBean.AnswersBean> submitBean, String surveyId) {
        SubmitReqBean reqBean = new SubmitReqBean();
        String specialInfo = getDeviceSpecialInfo();
        if (TextUtils.isEmpty(specialInfo)) {
            Log.w(TAG, "getSubmitReqBean specialInfo is null");
            return null;
        }
        String deviceFirmwareVersion = getDeviceFirmwareVersion();
        if (TextUtils.isEmpty(deviceFirmwareVersion)) {
            LogUtils.info(TAG, "getSurvey firmware version is null");
            mCallback.onResult(0, "", null);
            return null;
        }
        reqBean.setSn(specialInfo);
        reqBean.setModel(sOfferName);
        reqBean.setVersion(deviceFirmwareVersion);
        reqBean.setSiteCode(SITE_CODE);
        reqBean.setNpsId(sNpsId);
        reqBean.setChannelCode(CHANNEL_CODE);
        reqBean.setLangCode(LANG_CODE);
        reqBean.setId(surveyId);
        reqBean.setCountryCode(COUNTRY_CODE);
        reqBean.setTimes(mBatchTimes);
        try {
            String answers = JSON.toJSONString(submitBean);
            LogUtils.info(TAG, "getSubmitReqBean submitBean is " + submitBean);
            reqBean.setAnswers(answers);
        } catch (JSONException e) {
            Log.w(TAG, "JSONException for transfer");
        }
        return reqBean;
    }

    /**
     * Sends the submission and routes every outcome to publishSubmitEvent. A null bean, for
     * example from an empty serial, is published as a failure without any request.
     */
    private void postSubmitRequest(Context context, SubmitReqBean requestBean) {
        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        if (requestBean == null) {
            Log.w(TAG, "postSubmitRequest reqBean is null");
            publishSubmitEvent(null, context);
            return;
        }
        String requestBeanString = JSON.toJSONString(requestBean);
        String host = getHost();
        if (host == null || host.isEmpty()) {
            return;
        }
        LogUtils.info(TAG, "host:" + host);
        OkHttpUtils.postBase(host + "ccpcmd/services/dispatch/secured/CCPC/"
                + "EN/ccpcnps/submitSurvey/1", new OkHttpUtils.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                LogUtils.info(TAG, "postSubmitRequest onRequestSuccess");
                // Hides the view and disables the layout registered through setCurrentView as soon
                // as the server answers, before the body is checked.
                sView.setVisibility(View.GONE);
                sCurLayout.setClickable(false);
                if (!(object instanceof String)) {
                    Log.w(TAG, "postSubmitRequest response is not String");
                    publishSubmitEvent(null, context);
                    return;
                }
                String result = (String) object;
                handleSubmitSuccess(HttpURLConnection.HTTP_OK, result, context);
            }

            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, "postSubmitRequest onRequestFailure ");
                publishSubmitEvent(null, context);
            }

            @Override
            public void onNetworkFailure(Exception e) {
                Log.w(TAG, "postSubmitRequest onNetworkFailure");
                publishSubmitEvent(null, context);
            }

            @Override
            public void OtherErrorFailure(String response) {
                Log.w(TAG, "postSubmitRequest otherErrorFailure");
                publishSubmitEvent(null, context);
            }
        }, requestBeanString);
    }

    /**
     * Publishes an NpsEvent with type 1 carrying the response under "nps_submit_resp". A null
     * response is replaced by a bean whose reason is the localized failure message, so subscribers
     * always get a reason.
     */
    private void publishSubmitEvent(SubmitRespBean submitRespBean, Context context) {
        if (context == null) {
            Log.w(TAG, "context is null");
            return;
        }
        if (submitRespBean == null) {
            Log.w(TAG, "postSubmitRequest reqBean is null");
            submitRespBean = new SubmitRespBean();
            submitRespBean.setReason(context.getString(R.string.nps_submit_failed));
        }
        NpsEvent npsEvent = new NpsEvent(1);
        Bundle dataBundle = npsEvent.getBundle();
        if (dataBundle == null) {
            Log.w(TAG, "context is null");
            return;
        }
        dataBundle.putSerializable("nps_submit_resp", submitRespBean);
        EventBus.getDefault().post(npsEvent);
    }

    /**
     * A body that parses is published as the server's response bean; an empty or unparseable body
     * is published as the generic failure.
     */
    private void handleSubmitSuccess(int statusCode, String result, Context context) {
        if (statusCode != HttpURLConnection.HTTP_OK || TextUtils.isEmpty(result)) {
            Log.w(TAG, "statusCode is " + statusCode);
            publishSubmitEvent(null, context);
            return;
        }
        try {
            SubmitRespBean itemBean = JSON.parseObject(result, SubmitRespBean.class);
            publishSubmitEvent(itemBean, context);
        } catch (JSONException | NumberFormatException e) {
            publishSubmitEvent(null, context);
            Log.w(TAG, "handleSubmitSuccess exception ");
        }
    }

    /**
     * Returns the mapped model name for a known code, and null for an empty or unknown code.
     */
    private static String getDeviceModel(String devModel) {
        if (TextUtils.isEmpty(devModel)) {
            return null;
        } else if (DEVICE_MODEL.containsKey(devModel)) {
            return DEVICE_MODEL.get(devModel);
        }
        Log.w(TAG, "getsDeviceModel is null");
        return null;
    }
}
