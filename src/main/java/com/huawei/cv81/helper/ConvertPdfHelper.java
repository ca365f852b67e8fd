/*
 * Checks whether an external export-to-PDF activity is installed and advertises support, then
 * launches it with a list of file bundles and reads back its result. A caller can call isSupport,
 * build one bundle per file with getMimeTypeFromExtension and createBundle, pass the list to
 * startConvertPdf, and later hand the returned Intent to isConvertSuccess, isConvertFormatError or
 * getResult. One shared instance keeps the first Activity it was given, and both the package
 * queries and the launch use it. The constructor chooses the target package name by country code
 * and stores it in a static field that every later step reads.
 */
package com.huawei.cv81.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertPdfHelper {
    /**
     * Log tag used when a package lookup fails during the support check.
     */
    public static String PDF_CONVERT_TAG = "pdf_convert_tag";
    private static final String mimeTypeFormat = "exportpdf/";
    private static ConvertPdfHelper sInstance;
    private Activity mActivity;
    /**
     * Time of the last launch attempt in milliseconds. It starts at 0, so the first attempt always
     * passes the throttle.
     */
    private long mLastTime;
    /**
     * Minimum gap in milliseconds between launch attempts, set to 2000 in the constructor.
     */
    private int mLimitConcertTime;
    /**
     * Null until the first instance is built. Each construction overwrites it, so after destroy
     * and getInstance it follows the country code read at that time.
     */
    public static String PACKAGE_WPS;

    private ConvertPdfHelper(Activity activity) {
        mLastTime = 0;
        mLimitConcertTime = 2000;
        String simCountryIso = BaseUtil.getCountryCode(activity);
        // The comparison ignores case, so both "CN" and "cn" pick the first package name.
        if (simCountryIso.equalsIgnoreCase("cn")) {
            PACKAGE_WPS = "cn.norvavio.moffice_eng";
        } else {
            PACKAGE_WPS = "cn.norvavio.moffice_i18n";
        }
        mActivity = activity;
    }

    /**
     * Only the first call's Activity is stored. Later calls return the same instance and ignore
     * their argument until destroy clears it.
     */
    public static ConvertPdfHelper getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ConvertPdfHelper(activity);
        }
        return sInstance;
    }

    //传入数据，启动转换
    public void startConvertPdf(ArrayList<Bundle> inputs) {
        // A null or empty list launches nothing and leaves the throttle timestamp untouched.
        if (inputs != null && inputs.size() > 0) {
            startConvertPdfInner(ConvertPDFConstant.CONVERT_PDF_WORKER, inputs);
        }
    }

    /**
     * Both checks must pass: the activity must resolve for the action, with a version floor
     * outside "cn", and its meta-data flag must be true. The meta-data lookup runs only when the
     * first check succeeds.
     */
    public boolean isSupport() {
        if (isSupportWithPackageInfo()) {
            return isSupportWithMetaData();
        }
        return false;
    }

    /**
     * Drops only the static reference. The next getInstance builds a fresh object with a new
     * Activity and recomputes PACKAGE_WPS.
     */
    public void destroy() {
        sInstance = null;
    }

    /**
     * 通过Activity启动转换任务
     *
     * @param workType 传递任务类型
     * @param inputs   传递需要转换的内容
     */
    private void startConvertPdfInner(String workType, ArrayList<Bundle> inputs) {
        // Every call moves the timestamp, even a rejected one. If a launch happens at T, a call at
        // T+1500 is dropped, and a call at T+3000 is dropped too, because the gap is measured from
        // T+1500.
        if (!isEnableStartConvert()) {
            return;
        }
        Intent intent = new Intent();
        // The explicit package and class name fix the target component, and the action must also
        // match the one that component declares.
        intent.setPackage(PACKAGE_WPS);
        intent.setClassName(PACKAGE_WPS, ConvertPDFConstant.ACTIVITY_WPS);
        intent.setAction(ConvertPDFConstant.FILTER_ACTION);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(workType)) {
            bundle.putString(ConvertPDFConstant.WORKER_TYPE, workType);
        }
        if (inputs != null && inputs.size() > 0) {
            bundle.putParcelableArrayList(ConvertPDFConstant.INPUT_LIST, inputs);
        }
        intent.putExtras(bundle);
        // The result reaches mActivity's onActivityResult under REQUEST_CODE, where the Intent can
        // be passed to the result readers below.
        mActivity.startActivityForResult(intent, ConvertPDFConstant.REQUEST_CODE);
    }

    /**
     * Uses the MimeTypeMap lookup first. When that gives nothing, the fallback prefixes the raw
     * extension, so an unknown extension "abc" yields "exportpdf/abc".
     */
    public String getMimeTypeFromExtension(String filePath) {
        String extension = pathExtension(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = ConvertPdfHelper.mimeTypeFormat + extension;
        }
        return mimeType;
    }

    public Bundle createBundle(Uri fileUri, String mimeType) {
        // Returns null instead of a partial bundle when the Uri is null or the type is empty.
        if (fileUri == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(ConvertPDFConstant.FILE_URI, fileUri);
        bundle.putString(ConvertPDFConstant.MINE_TYPE, mimeType);
        return bundle;
    }

    public Boolean isConvertSuccess(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // getInt gives 0 when the key is absent, and 0 never equals SUCCESS, so a result
                // without a code counts as failure.
                final int code = bundle.getInt(ConvertPDFConstant.CONVERT_RESULT_CODE);
                if (code == ConvertPDFCode.SUCCESS) {
                    return true;
                }
            }
        }
        return false;
    }

    public Boolean isConvertFormatError(Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                final int code = bundle.getInt(ConvertPDFConstant.CONVERT_RESULT_CODE);
                // Same lookup as isConvertSuccess, but true only for FORMAT_ERROR.
                if (code == ConvertPDFCode.FORMAT_ERROR) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<ResultBean> getResult(Intent data) {
        // Returns null when there is no Intent, no extras or no result list, and returns an empty
        // list when the external activity sent an empty one. Each item's code defaults to 0, and
        // either Uri is null if its key is missing.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                final List<Bundle> list = bundle.getParcelableArrayList(ConvertPDFConstant.RESULT_LIST);
                if (list != null) {
                    List<ResultBean> resultList = new ArrayList<>();
                    for (Bundle item : list) {
                        int code = item.getInt(ConvertPDFConstant.CONVERT_ITEM_RESULT_CODE);
                        Uri inputUri = item.getParcelable(ConvertPDFConstant.RESULT_INPUT_FILE_URI);
                        Uri outputUri = item.getParcelable(ConvertPDFConstant.RESULT_OUTPUT_FILE_URI);
                        ResultBean resultBean = new ResultBean(code, inputUri, outputUri);
                        resultList.add(resultBean);
                    }
                    return resultList;
                }
            }
        }
        return null;
    }


    private boolean isSupportWithPackageInfo() {
        boolean support = false;
        PackageManager pm = mActivity.getPackageManager();
        Intent intent = new Intent(ConvertPDFConstant.FILTER_ACTION);
        // MATCH_ALL turns off the default filtering of results. The loop then looks for the entry
        // whose package and class equal PACKAGE_WPS and ACTIVITY_WPS.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        if (infos != null && infos.size() > 0) {
            for (ResolveInfo info : infos) {
                if (info != null && info.activityInfo != null) {
                    // The country code is read again for each candidate. With "cn", any matching
                    // component is accepted; otherwise its versionName must compare at or above
                    // "15.8" through Util.versionCompare.
                    String simCountryIso = BaseUtil.getCountryCode(mActivity);
                    if (simCountryIso.equalsIgnoreCase("cn")) {
                        if (PACKAGE_WPS.equals(info.activityInfo.packageName) && ConvertPDFConstant.ACTIVITY_WPS.equals(info.activityInfo.name)) {
                            support = true;
                        }
                    } else {
                        try {
                            PackageInfo packageInfo = pm.getPackageInfo(info.activityInfo.packageName, 0);
                            String versionName = packageInfo.versionName;
                            if (PACKAGE_WPS.equals(info.activityInfo.packageName) && ConvertPDFConstant.ACTIVITY_WPS.equals(info.activityInfo.name)) {
                                if (Util.versionCompare(versionName, "15.8") >= 0) {
                                    support = true;
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            // A candidate whose package cannot be looked up is logged, and the
                            // loop moves on to the next one.
                            LogUtils.info(PDF_CONVERT_TAG, "NameNotFound : " + e);
                        }
                    }
                    // Stops at the first accepted component.
                    if (support) {
                        break;
                    }
                }
            }
        }
        return support;
    }

    private boolean isSupportWithMetaData() {
        // Reads a Boolean meta-data value named METADATA_NAME from the target activity. A missing
        // activity, an absent meta-data bundle or a non-Boolean value all end in the catch and
        // give false, and a null value also leaves false.
        boolean support = false;
        PackageManager pm = mActivity.getPackageManager();

        ComponentName componentName = new ComponentName(PACKAGE_WPS, ConvertPDFConstant.ACTIVITY_WPS);
        try {
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            Bundle metaData = activityInfo.metaData;
            Boolean isSupport = (Boolean) metaData.get(ConvertPDFConstant.METADATA_NAME);
            if (isSupport != null) {
                support = isSupport;
            }
        } catch (Exception e) {
            support = false;
        }
        return support;
    }

    private boolean isEnableStartConvert() {
        long current = System.currentTimeMillis();
        // With the 2000 ms limit, a gap of exactly 2000 ms is allowed.
        boolean need = (current - mLastTime) >= mLimitConcertTime;
        mLastTime = current;
        return need;
    }

    private String pathExtension(String filePath) {
        // Examples: "/a/b.pdf" gives "pdf"; "/a.b/c" gives "" because its last dot comes before
        // the last separator; "name." and "name" both give "". Case is kept, so "X.PDF" gives
        // "PDF".
        if (filePath == null) {
            return "";
        }
        int dot = filePath.lastIndexOf('.');
        if (dot < filePath.lastIndexOf(File.separator)) {
            return "";
        }
        int last = filePath.length();
        if (dot == -1 || dot == last - 1) {
            return "";
        }
        return filePath.substring(dot + 1, last);
    }

    /**
     * Keys and values shared with the external activity. REQUEST_CODE identifies this launch in
     * onActivityResult.
     */
    public static final class ConvertPDFConstant {
        public static final int REQUEST_CODE = 40010;
        public static final int RESULT_CODE = 40011;

        public static final String ACTIVITY_WPS = "cn.norvavio.moffice.service.lite.work.exportpdf.ConvertPdfMainActivity";
        public static final String FILTER_ACTION = "cn.norvavio.moffice.service.lite.work.exportpdf.action";
        public static final String METADATA_NAME = "cn.norvavio.moffice.service.lite.work.exportpdf";

        private static final String CONVERT_PDF_WORKER = "convert_pdf_worker";

        private static final String MINE_TYPE = "mine_type";
        private static final String FILE_URI = "file_uri";
        private static final String INPUT_LIST = "input_list";
        private static final String RESULT_LIST = "out_list";
        private static final String RESULT_INPUT_FILE_URI = "input_file_uri";
        private static final String RESULT_OUTPUT_FILE_URI = "output_file_uri";
        private static final String WORKER_TYPE = "worker_type";
        private static final String CONVERT_RESULT_CODE = "convert_result_code";
        private static final String CONVERT_ITEM_RESULT_CODE = "convert_item_result_code";
    }

    /**
     * Codes compared against the value stored under CONVERT_RESULT_CODE in the returned extras.
     */
    public static final class ConvertPDFCode {
        private static final int SUCCESS = 11000;
        private static final int START_MORE_THAN_ONE = 10023;
        private static final int FORMAT_ERROR = 10010;
    }


    /**
     * One entry per converted file, built by getResult from the items of the returned result list.
     */
    public static class ResultBean {
        public int resultCode;
        public Uri inputUri;
        public Uri outputUri;

        public ResultBean(int resultCode, Uri inputUri, Uri outputUri) {
            this.resultCode = resultCode;
            this.inputUri = inputUri;
            this.outputUri = outputUri;
        }
    }
}
