/*
 * Builds the request objects and print option strings used for HiLink file conversion and
 * printing, and handles the token and account steps that follow. The init methods fill the
 * convert, file and print sections from their arguments plus values saved in SharedPreferences:
 * parentFloder, printId, prodId and the Base64-stored sn. The getDataStr variants encode print
 * options into a compact brace string, and its paper fields come from the private lookups below.
 * code2Token saves the access and refresh tokens and then calls getOpenId. getOpenId saves the
 * open id and removes local print records and files that belong to any other open id.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cv81.R;
import com.huawei.cv81.bean.http.HiLinkTokenResult;
import com.huawei.cv81.bean.http.HttpConvertEntity;
import com.huawei.cv81.bean.http.HttpExecuteRequest;
import com.huawei.cv81.bean.http.UserInfo;
import com.huawei.cv81.bean.local.PreviewImageEntity;
import com.huawei.cv81.bean.local.PrintRecordFileEntity;
import com.huawei.cv81.http.HiLinkImpl;
import com.huawei.cv81.http.OnResultListener;
import com.huawei.cv81.huawei.bean.PrintJob;
import com.huawei.cv81.manager.PrivacyStatementManager;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SQLiteUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;
import com.huawei.cv81.utils.StringArraysHelper;
import com.huawei.cv81.utils.ToastUtils;
import com.huawei.cv81.utils.encryption.Base64Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HiLinkHelper {

    /**
     * Builds a one-file conversion request that exports the given range as grayscale JPG at 72
     * dpi; sheetIndex picks the sheet, and the parent folder is read from the saved parentFloder
     * preference on every call.
     */
    public static HttpConvertEntity initFileConvert(Context context, String fileId, String range, int sheetIndex) {
        HttpConvertEntity httpConvertEntity = new HttpConvertEntity();
        HttpConvertEntity.ConvertInfoBean convertInfoBean = new HttpConvertEntity.ConvertInfoBean();
        convertInfoBean.setExportType("jpg");
        convertInfoBean.setRange(range);
        convertInfoBean.setImageDpi(72);
        convertInfoBean.setColorMode("gray");
        convertInfoBean.setSheetIndex(sheetIndex);
        httpConvertEntity.setConvertInfo(convertInfoBean);

        List<HttpConvertEntity.FilesListBean> filesListBeans = new ArrayList<>();
        HttpConvertEntity.FilesListBean filesListBean = new HttpConvertEntity.FilesListBean();
        filesListBean.setId(fileId);
        List<String> strings = new ArrayList<>();
        // The folder list always holds exactly one entry, whatever the preference lookup returns.
        String parentFloder = SharedPreferencesUtils.getString(context, "parentFloder");
        strings.add(parentFloder);
        filesListBean.setParentFolder(strings);
        filesListBeans.add(filesListBean);
        httpConvertEntity.setFilesList(filesListBeans);
        return httpConvertEntity;
    }

    /**
     * Builds a print request that exports PRN at 600 dpi in gray at scale 100, with the given
     * orientation and page range; unlike initHilinkExecute, it sets no sheet index. The file id is
     * the stored printId, and the print section carries dataStr, the stored prodId, the service id
     * printParameter and the serial number.
     */
    public static HttpExecuteRequest initHilinkPrintInfo(Context context, boolean isLand, String range, String dataStr) {
        HttpExecuteRequest httpExecuteRequest = new HttpExecuteRequest();
        HttpExecuteRequest.ConvertInfoBean convertInfoBean = new HttpExecuteRequest.ConvertInfoBean();
        convertInfoBean.setExportType("prn");
        convertInfoBean.setFitToWidth(0);
        convertInfoBean.setFitToHeight(0);
        convertInfoBean.setImageDpi(600);
        convertInfoBean.setHorizontal(isLand);
        convertInfoBean.setPaperSize(0);
        convertInfoBean.setQuality(100);
        convertInfoBean.setRange(range);
        convertInfoBean.setScale(100);
        convertInfoBean.setShowComments(false);
        convertInfoBean.setColorMode("gray");
        httpExecuteRequest.setConvertInfo(convertInfoBean);

        List<HttpExecuteRequest.FilesListBean> filesListBeans = new ArrayList<>();
        HttpExecuteRequest.FilesListBean filesListBean = new HttpExecuteRequest.FilesListBean();
        String printId = SharedPreferencesUtils.getString(context, "printId");
        filesListBean.setId(printId);
        List<String> strings = new ArrayList<>();
        String parentFloder = SharedPreferencesUtils.getString(context, "parentFloder");
        strings.add(parentFloder);
        filesListBean.setParentFolder(strings);
        filesListBeans.add(filesListBean);
        httpExecuteRequest.setFilesList(filesListBeans);

        HttpExecuteRequest.PrintInfoBean printInfoBean = new HttpExecuteRequest.PrintInfoBean();
        printInfoBean.setData(dataStr);
        String productId = SharedPreferencesUtils.getString(context, "prodId");
        printInfoBean.setProdId(productId);
        printInfoBean.setSid("printParameter");
        // The serial number is kept Base64-encoded in preferences and decoded here; the decoded
        // bytes become a String using the platform default charset.
        String sn = new String(Base64Utils.decode(SharedPreferencesUtils.getString(context, "sn")));
        printInfoBean.setSn(sn);
        httpExecuteRequest.setPrintInfoBean(printInfoBean);
        return httpExecuteRequest;
    }

    /**
     * Same fields as initHilinkPrintInfo, but it exports a PDF and fixes the sheet index at 1;
     * type 1 selects img2pdf and any other value selects pdf, so type 0 or type 2 both give pdf.
     */
    public static HttpExecuteRequest initHilinkExecute(Context context, boolean isLand, String range, String dataStr, int type) {
        HttpExecuteRequest httpExecuteRequest = new HttpExecuteRequest();
        HttpExecuteRequest.ConvertInfoBean convertInfoBean = new HttpExecuteRequest.ConvertInfoBean();
        if (type == 1) {
            convertInfoBean.setExportType("img2pdf");
        } else {
            convertInfoBean.setExportType("pdf");
        }
        convertInfoBean.setFitToWidth(0);
        convertInfoBean.setFitToHeight(0);
        convertInfoBean.setImageDpi(600);
        convertInfoBean.setHorizontal(isLand);
        convertInfoBean.setPaperSize(0);
        convertInfoBean.setQuality(100);
        convertInfoBean.setRange(range);
        convertInfoBean.setScale(100);
        convertInfoBean.setSheetIndex(1);
        convertInfoBean.setShowComments(false);
        convertInfoBean.setColorMode("gray");
        httpExecuteRequest.setConvertInfo(convertInfoBean);

        List<HttpExecuteRequest.FilesListBean> filesListBeans = new ArrayList<>();
        HttpExecuteRequest.FilesListBean filesListBean = new HttpExecuteRequest.FilesListBean();
        String printId = SharedPreferencesUtils.getString(context, "printId");
        filesListBean.setId(printId);
        List<String> strings = new ArrayList<>();
        String parentFloder = SharedPreferencesUtils.getString(context, "parentFloder");
        strings.add(parentFloder);
        filesListBean.setParentFolder(strings);
        filesListBeans.add(filesListBean);
        httpExecuteRequest.setFilesList(filesListBeans);

        HttpExecuteRequest.PrintInfoBean printInfoBean = new HttpExecuteRequest.PrintInfoBean();
        printInfoBean.setData(dataStr);
        String productId = SharedPreferencesUtils.getString(context, "prodId");
        printInfoBean.setProdId(productId);
        printInfoBean.setSid("printParameter");
        String sn = new String(Base64Utils.decode(SharedPreferencesUtils.getString(context, "sn")));
        printInfoBean.setSn(sn);
        httpExecuteRequest.setPrintInfoBean(printInfoBean);
        return httpExecuteRequest;
    }

    /**
     * Overload that takes the file list from the caller, so printId and parentFloder are not read
     * and the list is used exactly as given.
     */
    public static HttpExecuteRequest initHilinkExecute(Context context, List<HttpExecuteRequest.FilesListBean> filesListBeans, boolean isLand, String range, String dataStr, int type) {
        HttpExecuteRequest httpExecuteRequest = new HttpExecuteRequest();
        HttpExecuteRequest.ConvertInfoBean convertInfoBean = new HttpExecuteRequest.ConvertInfoBean();
        if (type == 1) {
            convertInfoBean.setExportType("img2pdf");
        } else {
            convertInfoBean.setExportType("pdf");
        }
        convertInfoBean.setFitToWidth(0);
        convertInfoBean.setFitToHeight(0);
        convertInfoBean.setImageDpi(600);
        convertInfoBean.setHorizontal(isLand);
        convertInfoBean.setPaperSize(0);
        convertInfoBean.setQuality(100);
        convertInfoBean.setRange(range);
        convertInfoBean.setScale(100);
        convertInfoBean.setSheetIndex(1);
        convertInfoBean.setShowComments(false);
        convertInfoBean.setColorMode("gray");
        httpExecuteRequest.setConvertInfo(convertInfoBean);
        httpExecuteRequest.setFilesList(filesListBeans);

        HttpExecuteRequest.PrintInfoBean printInfoBean = new HttpExecuteRequest.PrintInfoBean();
        printInfoBean.setData(dataStr);
        String productId = SharedPreferencesUtils.getString(context, "prodId");
        printInfoBean.setProdId(productId);
        printInfoBean.setSid("printParameter");
        String sn = new String(Base64Utils.decode(SharedPreferencesUtils.getString(context, "sn")));
        printInfoBean.setSn(sn);
        httpExecuteRequest.setPrintInfoBean(printInfoBean);
        return httpExecuteRequest;
    }

    /**
     * Returns the 1-based positions of the selected previews joined by commas; selections true,
     * false, true, true give "1,3,4", and no selection or an empty list gives an empty string.
     */
    public static String getRange(List<PreviewImageEntity> previewImageEntities) {
        List<Integer> strings = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < previewImageEntities.size(); i++) {
            if (previewImageEntities.get(i).isSelect()) {
                strings.add(i + 1);
            }
        }
        // The last entry gets no trailing comma, so the string never ends with one.
        for (int i = 0; i < strings.size(); i++) {
            //拼接数据
            if (i == strings.size() - 1) {
                stringBuffer.append(strings.get(i));
            } else {
                stringBuffer.append(strings.get(i) + ",");
            }
        }
        LogUtils.i("cxxx", stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Encodes print options as brace-wrapped key:value pairs with unquoted keys, which is not
     * strict JSON; quailty is written verbatim as duplex and removeDuplex as tonerSave. For
     * example, copies 2, quailty "1", an A4 size label, the common paper label, concentration "3"
     * and false give
     * {binding:0,copies:2,duplex:1,paperSize:0,paperType:0,density:3,tonerSave:false,scaling:0}.
     */
    public static String getDataStr(Context context, int copies, String quailty, String size, String paperType, String concentration, boolean
            removeDuplex) {
        return "{binding:0,copies:" + copies + ",duplex:" + quailty
                + ",paperSize:" + getPaperSizeIntCtx(context, size) + ",paperType:" + getPaperTypeInt(context, paperType)
                + ",density:" + concentration + ",tonerSave:" + removeDuplex + ",scaling:0}";
    }

    /**
     * Adds jobStatus from jodId and fileType from imgType between paperType and density; imgType
     * is inserted without quotes.
     */
    public static String getDataStr(Context context, int copies, String quailty, String size, String paperType, String concentration, boolean
            removeDuplex, int jodId, String imgType) {
        return "{binding:0,copies:" + copies + ",duplex:" + quailty
                + ",paperSize:" + getPaperSizeIntCtx(context, size) + ",paperType:" + getPaperTypeInt(context, paperType) +
                ",jobStatus:" + jodId + ",fileType:" + imgType + ","
                + "density:" + concentration + ",tonerSave:" + removeDuplex + ",scaling:0}";
    }

    /**
     * Context-free variant in which paperType is already a number and size is mapped by
     * getPaperSizeInt; it writes no tonerSave field.
     */
    public static String getDataStr(int copies, String quailty, String size, int paperType, String concentration, int jobStatus) {
        return "{binding:0,copies:" + copies + ",duplex:" + quailty
                + ",paperSize:" + getPaperSizeInt(size) + ",paperType:" + paperType +
                ",jobStatus:" + jobStatus +
                ",density:" + concentration + ",scaling:0}";
    }

    /**
     * Adds the job's id in quotes plus its sequence and status; printJob must not be null, because
     * its getters are called directly.
     */
    public static String getDataStr(Context context, int copies, String quailty, String size, String paperType, String concentration, boolean
            removeDuplex, PrintJob printJob, String imgType) {
        return "{binding:0,copies:" + copies + ",duplex:" + quailty
                + ",paperSize:" + getPaperSizeIntCtx(context, size) + ",paperType:" + getPaperTypeInt(context, paperType) +
                ",jobId:\"" + printJob.getJobId() + "\",jobSeq:" + printJob.getJobSeq() + ",jobStatus:" + printJob.getJobStatus() + ","
                + "fileType:" + imgType + "," + "density:" + concentration + ",tonerSave:" + removeDuplex + ",scaling:0}";
    }

    /**
     * Like the context-free variant, but size is mapped through getPaperSizeHw, which matches bare
     * names such as A5 or LETTER.
     */
    public static String getDataStrHw(int copies, String quality, String paperSize, int paperType, String toner, int jobOrdinalNumber) {
        return "{binding:0,copies:" + copies + ",duplex:" + quality + ",paperSize:" + getPaperSizeHw(paperSize) +
                ",paperType:" + paperType + ",jobStatus:" + jobOrdinalNumber + ",density:" + toner + ",scaling:0}";
    }

    /**
     * A 0 anywhere in the text means not duplex, so "10" gives false and "" gives true; quality
     * must not be null.
     */
    private static boolean isDuplex(String quality) {
        boolean isDuplex = true;
        if (quality.contains("0")) {
            isDuplex = false;
        }
        return isDuplex;
    }

    /**
     * Maps size text to the printer's paper number by substring, and the first match wins; empty,
     * null or unmatched text gives 0, the same as ISO A4, and "JIS B5" gives 2.
     */
    private static int getPaperSizeInt(String paperSize) {
        int paper = 0;
        if (!TextUtils.isEmpty(paperSize)) {
            if (paperSize.contains("ISO A4")) {
                paper = 0;
            } else if (paperSize.contains("ISO A5")) {
                paper = 3;
            } else if (paperSize.contains("ISO A6")) {
                paper = 7;
            } else if (paperSize.contains("JIS B5")) {
                paper = 2;
            } else if (paperSize.contains("JIS B6")) {
                paper = 5;
            } else if (paperSize.contains("16")) {
                // Tested only after the named ISO and JIS sizes, so a label that contains both one
                // of those names and 16 maps to the named size.
                paper = 9;
            } else if (paperSize.contains("信纸")) {
                paper = 1;
            }
        }
        return paper;
    }

    /**
     * Same numbers as getPaperSizeInt but matches the bare names A4, A5, A6, B5, B6, 16 and
     * LETTER, with A4 tested first; "A5" gives 3 and "LETTER" gives 1.
     */
    private static int getPaperSizeHw(String paperSize) {
        int paper = 0;
        if (!TextUtils.isEmpty(paperSize)) {
            if (paperSize.contains("A4")) {
                paper = 0;
            } else if (paperSize.contains("A5")) {
                paper = 3;
            } else if (paperSize.contains("A6")) {
                paper = 7;
            } else if (paperSize.contains("B5")) {
                paper = 2;
            } else if (paperSize.contains("B6")) {
                paper = 5;
            } else if (paperSize.contains("16")) {
                paper = 9;
            } else if (paperSize.contains("LETTER")) {
                paper = 1;
            }
        }
        return paper;
    }

    /**
     * Maps against localized labels from StringArraysHelper; among the size lookups here, only
     * this one can return 4, for landscape A5.
     */
    private static int getPaperSizeIntCtx(Context context, String paperSize) {
        int paper = 0;
        if (!TextUtils.isEmpty(paperSize)) {
            if (paperSize.contains("A4")) {
                paper = 0;
            } else if (paperSize.equals(StringArraysHelper.getA5Landscape(context))) {
                // The A5 labels are compared by exact equality, so the landscape label gives 4
                // while the plain and portrait labels give 3; any other text holding A5 does not
                // match at this step.
                paper = 4;
            } else if (paperSize.equals(StringArraysHelper.getA5(context)) || paperSize.equals(StringArraysHelper.getA5Portrait(context))) {
                paper = 3;
            } else if (paperSize.contains("A6")) {
                paper = 7;
            } else if (paperSize.contains("B5")) {
                paper = 2;
            } else if (paperSize.contains("B6")) {
                paper = 5;
            } else if (paperSize.contains(StringArraysHelper.getsixteen(context))) {
                // The sixteen and letter labels are substring tests, so the size text only needs
                // to contain the localized label.
                paper = 9;
            } else if (paperSize.contains(StringArraysHelper.getLetterString(context))) {
                paper = 1;
            }
        }
        return paper;
    }

    /**
     * Compares the value with the localized common, thick and recycled labels (giving 0, 1 and 2)
     * and with a fixed Chinese literal (giving 3); any other, empty or null value gives 0, the
     * same as common paper.
     */
    private static int getPaperTypeInt(Context context, String paperType) {
        int paper = 0;
        if (!TextUtils.isEmpty(paperType)) {
            if (paperType.equals(context.getResources().getString(R.string.paper_quality_common))) {
                paper = 0;
            } else if (paperType.equals(context.getResources().getString(R.string.paper_quality_thick))) {
                paper = 1;
            } else if (paperType.equals(context.getResources().getString(R.string.paper_quality_recycled))) {
                paper = 2;
            } else if (paperType.equals("照片纸")) {
                paper = 3;
            }
        }
        return paper;
    }

    //codeToToken
    public static void code2Token(Context mContext, PrivacyStatementManager.OnPrivacyStatementCallBack mCallBack) {
        // Requests the tokens through HiLinkImpl; only the success path stores anything or
        // notifies mCallBack, so failures and network exceptions leave the caller without a
        // callback.
        new HiLinkImpl().getAccessToken(new OnResultListener() {
            @Override
            public void onSuccess(String hilinkReponse) {
                try {
                    // Gson returns null for an empty body, which skips both storing and the
                    // callback; malformed JSON is logged and also leaves mCallBack uncalled.
                    HiLinkTokenResult accessInfo = new Gson().fromJson(hilinkReponse, HiLinkTokenResult.class);
                    if (accessInfo != null) {
                        SharedPreferencesUtils.putString(mContext, "accessToken", accessInfo.getAccess_token());
                        SharedPreferencesUtils.putString(mContext, "refreshToken", accessInfo.getRefresh_token());
                        // The callback fires with 0 before the open id request starts, so it does
                        // not wait for getOpenId or for the record cleanup.
                        mCallBack.callBack(0);
                        getOpenId(mContext);
                    }
                } catch (JsonSyntaxException e) {
                    Log.e("cwl", "code2Token exception : " + e);
                }
            }

            @Override
            public void onOtherError(String error) {
                // Only this error path shows a message to the user, as a short toast.
                ToastUtils.showShortToast(mContext, error);
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onNetException(Exception e) {
            }
        });
    }

    //getOpenId
    public static void getOpenId(Context context) {
        // Fetches the user info; a non-empty open_id is saved under the open_id key and then used
        // to prune print records that belong to other accounts.
        new HiLinkImpl().getUserTag(new OnResultListener() {
            @Override
            public void onSuccess(String hilinkReponse) {
                LogUtils.info("cwl", "onSuccess: " + hilinkReponse);
                if (!TextUtils.isEmpty(hilinkReponse)) {
                    try {
                        UserInfo userInfo = new Gson().fromJson(hilinkReponse, UserInfo.class);
                        // An absent or empty open_id skips both the save and the cleanup, so
                        // records are never pruned against an empty id.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getOpen_id())) {
                            SharedPreferencesUtils.putString(context, "open_id", userInfo.getOpen_id());
                            delPrintRecord(userInfo.getOpen_id());
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e("cwl", "getOpenId exception : " + e);
                    }
                }
            }

            @Override
            public void onOtherError(String error) {
                LogUtils.info("cwl", "onOtherError: " + error);
            }

            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onNetException(Exception e) {
            }
        });
    }

    /**
     * Deletes every stored print record whose openId is set and differs from the given openId,
     * along with its file on disk; records with a null openId are kept. Files are removed one by
     * one during the scan, and then all matched rows go in a single deleteSomeRecord call, which
     * is skipped when nothing matched.
     */
    private static void delPrintRecord(String openId) {
        List<PrintRecordFileEntity> printRecordFileEntities = SQLiteUtils.getInstance().selectAllUser();
        List<PrintRecordFileEntity> deleteList = new ArrayList<>();
        if (printRecordFileEntities != null && printRecordFileEntities.size() > 0) {
            for (PrintRecordFileEntity printRecordFileEntity : printRecordFileEntities) {
                if (printRecordFileEntity.getOpenId() != null && !printRecordFileEntity.getOpenId().equals(openId)) {
                    deleteList.add(printRecordFileEntity);
                    // getPaths is used as a single file path, and a file that no longer exists is
                    // skipped without error.
                    File file = new File(printRecordFileEntity.getPaths());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            if (deleteList.size() > 0) {
                SQLiteUtils.getInstance().deleteSomeRecord(deleteList);
            }
        }
    }
}
