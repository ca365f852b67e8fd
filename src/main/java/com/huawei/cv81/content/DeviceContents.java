/*
 * Holds the app's shared string constants, such as preference keys, extra keys, report keys and
 * URL path fragments, plus a small runtime registry of URLs and country codes. A private static
 * map, contentUrl, is filled from two sources. initUrl joins base addresses returned by GrsHelper
 * with the path constants and adds fixed entries, and parserUrlXmlFile copies each Url element of
 * an XML stream, keyed by its first attribute. Two more parsers fill the public static
 * country-code collections from XML. The getters only read contentUrl, so they return null (or an
 * empty string for getHwVMallUrl) until the matching loader has run, and when both loaders write
 * the same key the later call wins.
 */
package com.huawei.cv81.content;

import android.content.Context;

import com.huawei.cv81.helper.GrsHelper;
import com.huawei.cv81.utils.BaseUtil;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.XMLUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 设备常量
 */
public class DeviceContents {
    /**
     * deviceEntity
     */
    public static final String DEVICE_ENTITY = "deviceEntity";

    /**
     * 扫描参数
     */
    public static final String SCANNING_SET_ENTITY = "ScanningSettingBean";

    /**
     * 文件地址
     */
    public static final String FILE_PATH = "path";

    /**
     * 点击间隔
     */
    public static final int CLICK_TIME_INTERVAL = 2000;

    /**
     * sp
     */
    public static final String SHARED_PREFS_DEVICE_ID = "deviceId";

    /**
     * The SHARED_PREFS_ names from here on are bare key strings, and none of them is read by the
     * methods of this class.
     */
    public static final String SHARED_PREFS_MAC = "mac";

    public static final String SHARED_PREFS_PROD_ID = "prodId";

    public static final String SHARED_PREFS_IP = "ip";

    public static final String SHARED_PREFS_IS_FRIST = "isFrist";

    public static final String SHARED_PREFS_PRINT_IP = "printIp";

    public static final String SHARED_PREFS_PRINT_ID = "printId";

    public static final String SHARED_PREFS_DEVICE_RANDOM_UUID = "randomUUID";

    public static final String SHARED_PREFS_DEVICE_NAME_P = "deviceName";

    public static final String SHARED_PREFS_DEVICE_ROOM_NAME_P = "deviceRoomName";

    public static final String SHARED_PREFS_DEVICE_ROOM_LIST_P = "roomList";

    public static final String SHARED_PREFS_PING_CLOUD_STATE = "ping_cloud_state";

    public static final String SHARED_PREFS_PRINTER_CLOUD_STATE = "printer_cloud_state";

    public static final String SHARED_PREFS_PRINTER_STATE = "printer_work_state";

    public static final String SHARED_PREFS_REFRESH_TOKEN = "refreshToken";

    public static final String SHARED_PREFS_AUTH_ACCESS_TOKEN = "auth_access_token";

    public static final String SHARED_PREFS_ACCESS_TOKEN = "accessToken";

    public static final String SHARED_PREFS_ACCESS_ID = "accessId";

    public static final String SHARED_HMS_USERID = "userId";

    public static final String SHARED_NEED_FRESHTOKEN = "isNeedrefreshToken";

    public static final String SHARED_PREFS_AUTHCODE = "authCode";

    public static final String SHARED_PREFS_PRINT_COPY = "printCopy";

    public static final String SHARED_PREFS_PRINT_PAPER_SIZE = "print_paper_size";

    public static final String SHARED_PREFS_PRINT = "print";

    public static final String SHARED_PREFS_TASK_ID = "taskid";

    public static final String SHARED_PREFS_DEVICE_NAME = "devicename";

    public static final String SHARED_PREFS_DEVICE_MODEL = "devicemodel";

    public static final String SHARED_PREFS_ROOM_NAME = "roomname";

    public static final String SHARED_PREFS_DEVICE_FWV = "fwv";

    public static final String SHARED_PREFS_AT_ERRORCODE = "25000401";

    public static final String SHARED_PREFS_AUTHCODE_INVALID = "25044002";

    /**
     * 无授权码
     */
    public static final String SHARED_PREFS_NO_AUTHCODE = "25004001";

    public static final String SHARED_PREFS_PWD = "pwd";

    public static final String SHARED_PREFS_PARENT_FLODER = "parentFloder";

    public static final String SHARED_PREFS_GUESS_PATH = "guessPath";

    public static final String SHARED_PREFS_GUESS_TYPE = "guesstype";

    public static final String SHARED_PREFS_SSID = "ssid";

    public static final String SHARED_PREFS_ROLE = "role";

    public static final String SHARED_PREFS_SN = "sn";

    public static final String SHARED_PREFS_REGION = "region";

    public static final String SHARED_PREFS_SETTING_INFO_LANGUAGE = "setting_info_language";

    /**
     * bundle locale key
     */
    public static final String BUNDLE_LOCAL_KEY = "locale";

    /**
     * file_info key
     */
    public static final String FILE_INFO = "FILENAME";

    /**
     * file_info_HW key
     */
    public static final String FILE_INFO_HW = "FILENAME_HW";

    /**
     * 判断从哪个页面跳转到的设备控制页面
     */
    public static final String FROM_OTHER_ACRIVITY = "isFromOtherActivity";

    /**
     * 判断是打印请求还是复印请求
     */
    public static final String PRINT_OR_COPY = "isPrintOrCopy";

    /**
     * 是点击卡片进入设备控制页面的
     */
    public static final String FROM_DEVICE_CARD_CLICK = "isClick";

    public static final String FINISH_REPLUGIN = "isFinishRepugin";

    public static final String SHARED_PREFS_LOCAL_LANGUAGE = "local_language";

    public static final String SHARED_PREFS_LOCAL_LANGUAGE1 = "local_language1";

    public static final String SHARED_PREFS_LOCAL_LANGUAGE2 = "local_language2";

    public static final String SHARED_PREFS_LOCAL_COUNTRY = "countryCode";

    /**
     * 是否是第一次打开浮窗
     */
    public static final String IS_FRIST_OPEN_FLOATWINDOW = "isFristOpenFloatWindowPre";

    /**
     * 浮窗newPath
     */
    public static final String NEW_FILE_PATH = "newPath";

    /**
     * FileProvider authority
     */
    public static final String AUTHORITY_CV81_FILE_PROVIDER = "com.huawei.cv81.fileprovider";

    public static final String PRINT_MODEL_CV81Z = "Z";

    public static final String PRINT_MODEL_B5 = "B5";

    public static final String PRINT_MODEL_CN = "CN";

    /**
     * Filled only by parserCountryXmlFile, one entry per code element's text. Duplicates collapse
     * because this is a set, and nothing here clears it, so parsing again only adds.
     */
    public static Set<String> openedCountryCode = new HashSet<>();

    /**
     * Filled by parserErrorCodeCountryXmlFile from the text of SupportLa elements. It is never
     * cleared here.
     */
    public static Set<String> supportLaCountryCode = new HashSet<>();

    /**
     * Maps the first attribute value of each code element to its text, filled by
     * parserErrorCodeCountryXmlFile. A repeated attribute value keeps the text of the last such
     * element parsed.
     */
    public static HashMap<String, String> errorCodeCountryCode = new HashMap<>();

    /**
     * This and the next three fragments are appended by initUrl to one fixed base, giving the four
     * white_print_ entries of contentUrl, which differ only in the route after /#/.
     */
    public static final String COPYBOOK_EXERCISES_URL = "/#/copybook/index";

    public static final String ORAL_ARITHMETIC_EXERCISES_URL = "/#/oral";

    public static final String DICTATION_EXERCISES_URL = "/#/memoryWrite";

    public static final String ALWAYS_USE_TEMPLATE_URL = "/#/commonTemplates";

    public static final String HMS_FAULT_DETECTION = "faultDetection";

    public static final String HMS_PRINTER_STATUS = "printerStatus";

    public static final String HMS_TONER_STATUS = "tonerStatus";

    public static final String HMS_PRINT_JOB_STATUS = "printJobStatus";

    public static final String HILINK_PRINT_RANGE = "1-20";

    public static final String PHONE_MODEL_RVL = "RVL-AL09";

    public static final String VMALL_DETAIL_SINGLE_PROCESS = "com.huawei.smarthome.vmall.activity.VmallDetailActivitySingleProcess";

    public static final String VMALL_DETAIL_MULTIPLE_PROCESS = "com.huawei.smarthome.vmall.activity.VmallDetailActivityMultipleProcess";

    public static final String HMS_SWITCH = "netStatus";

    public static final String HMS_NETINFO = "netInfo";

    public static final String LE_PRINTER_NAME = "huawei print";

    public static final String WEBVIEW_MULTIPROCESS = "webview_multiprocess";

    public static final String INK_VOLUME = "inkVolume";

    public static final String SHARED_PREFS_INK_VOLUME_KEY = "inkVolume_";

    public static final String SCAN_ENHANCEMENT_ENABLE = "scanEnhancement";

    public static final String SHARED_PREFS_COPY_N_STATUS_KEY = "copyNStatus_";

    public static final String SHARED_PREFS_COPY_N_STATUS_OPEN_VALUE = "1";

    public static final String SHARED_PREFS_COPY_N_STATUS_CLOSE_VALUE = "0";

    public static final String SHARED_PREFS_COPY_N_STATUS_COPYING_VALUE = "2";

    public static final String SHARED_PREFS_COPY_N_STATUS_COPYING_NEXT_VALUE = "3";

    public static final String SHARED_PREFS_SCREEN_ORIENTATION_KEY = "screen_orientation";

    public static final String SHARED_PREFS_SCREEN_ORIENTATION_PORTRAIT_VALUE = "1";

    public static final String SHARED_PREFS_SCREEN_ORIENTATION_LANDSCAPE_VALUE = "2";

    public static final String SHARED_PREFS_DES_HTML_OPEN_SOURCE = "des_html_open_source";

    public static final String SHARED_PREFS_DES_HTML_DIALOG = "des_html_dialog";

    public static final String SHARED_PREFS_DES_HTML_DARK_DIALOG = "des_html_dark_dialog";

    public static final String SHARED_PREFS_SCHEMA_VERSION = "schema_version";

    public static final String USER_EXPERIENCE_PLAN_ENABLE = "joinUserExperiencePlan";

    public static final String USER_OPENID = "open_id";

    public static final String USER_OPENID_VALUE = "OPENID";

    /**
     * 是否允许远程打印
     */
    public static final String SHARED_REMOTE_PERMIT_ENABLE = "remotePrintEnable";

    /**
     * 白条款开关
     */
    public static final String SHARED_WHITE_DISCLAIMER_ENABLE = "WhiteDisclaimerEnable";

    /**
     * 折叠屏显示配置属性
     */
    public static final String HW_FOLD_DISP = "ro.config.hw_fold_disp";

    /**
     * Url 硬编码 begin
     */
    public static final String DATA_BASE = "02e050f4f71170dcdbbcd092cf445a83d0d2002503f958465e1172a50e9c8f49cb78c596c44006d552143dacc7791fd3128791cc0fe73fb73b38d0718105eaf062022e13ca625fc7d73a7992c10cacf14b1786a263adefabc36b815b033f7b00";

    public static final String BASE_REF = "exd~ehcjexb=4=;zho{dhzwed";

    public static final String FORE_PART = "F|U&;YD44E5ff\\";

    public static final String WHITE_PRINT_URL = "WhitePrint";

    public static final String HW_RELATED_SUGGESTION_URL = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|53ed24c01a654a27a1ddb8aef58c5151\"}]}";

    public static final String HW_RELATED_SUGGESTION_B5_URL = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|cc0efdca8d064071afc2b865a219bc10\"}]}";

    public static final String HW_RELATED_SUGGESTION_OVERSEAS_URL = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"waplinkdetail|4cd4ba7fe1b94a34806b27d7940fceb2\"}]}";

    public final static String VERIFY_EDITTEXT_DIALOG_HTML = "800b7dd27a057d2522c1b913eef7f3265f6f29f4d1572b5faae57fa932c1bf95";

    public final static String VERIFY_EDITTEXT_DIALOG_DARK_HTML = "e3f2f327cb26007584374c0f2d2d126905f2081d5fe0685f5a15813be2ce6a45";

    public final static String VERIFY_EDITTEXT_OPEN_SOURCE_HTML = "e3f2f327cb26007584374c0f2d2d126905f2081d5fe0685f5a15813be2ce6a45";

    /**
     * 华为教育中心包名
     */
    public static final String EDUCENTER_PAKEGE = "com.huawei.educenter";

    /**
     * The path suffixes from here down to WPS_OVERSEAS_DOWNLOAD_URL are appended by initUrl to
     * base addresses from GrsHelper. Each begins with a slash, so the base supplies the scheme and
     * host.
     */
    public final static String HW_VMALL_URL = "/category/detail-1014-1014";

    public final static String HW_EASY_USER_URL = "/cn/support/printers";

    public final static String HW_EASY_USER_OVERSEAS_URL = "/en/support/printers/pixlab-x1";

    public final static String HW_EASY_USER_URL_B5 = "/cn/product/pixlab-b5";

    public final static String HW_EASY_USER_OVERSEAS_URL_B5 = "/en/product/pixlab-b5";

    public final static String HW_EDU_DOWNLOAD_URL = "/#/app/C101178177";

    public static final String WPS_DOWNLOAD_URL = "/#/app/C121553";

    public static final String WPS_OVERSEAS_DOWNLOAD_URL = "/#/app/C100690925";

    /**
     * Declared as the boxed Float type, so it unboxes when compared with a primitive float.
     */
    public static final Float WPS_NEW_VERSION = 15.8f;

    /**
     * 拍照识题
     */
    public static final String Photograph_Dictation_Url = "educenter://com.huawei.educenter?activityName=activityUri|"
            + "learningtool.activity&params={\"params\":[{\"name\":\"type\",\"value\":\"pagecheck\"}]}"
            + "&channel=aiLifePrinter";

    /**
     * Differs from Photograph_Dictation_Url only in the type value inside params.
     */
    public static final String Photograph_Search_Url = "educenter://com.huawei.educenter?activityName=activityUri|"
            + "learningtool.activity&params={\"params\":[{\"name\":\"type\",\"value\":\"singlequestionsearch\"}]}"
            + "&channel=aiLifePrinter";

    /**
     * Backing store for every URL getter below. Keys are fixed names set in initUrl, or the first
     * attribute of Url elements read by parserUrlXmlFile. It starts empty and is never cleared.
     */
    private static HashMap<String, String> contentUrl = new HashMap<String, String>();
    /**
     * Url硬编码 end
     * */

    /**
     * 获取华为商城地址
     * @return 华为商城地址
     */
    public static String getHwVMallUrl() {
        // The only getter with a default. It returns an empty string, not null, when initUrl has
        // not stored the key, for example when GrsHelper returned no basevmall entry or returned
        // null.
        return contentUrl.getOrDefault("hw_vmall_url", "");
    }

    /**
     * 获取华为用户手册
     * @param printerSupport 打印机类型
     * @param isOverseas 地区
     * @return huawei easy to use address 华为官方链接
     */
    public static String getHwEasyUserUrl(boolean printerSupport, boolean isOverseas) {
        // Picks one of four keys from the two flags. For example, isOverseas true and
        // printerSupport false reads hw_easy_user_overseas_url, which initUrl builds as the
        // baseconsumer address plus HW_EASY_USER_OVERSEAS_URL. The printerSupport branches read
        // the _B5 keys, which come from the basebsupport address, so they are null when that base
        // was not returned.
        if (isOverseas){
            if (printerSupport){
                return contentUrl.get("hw_easy_user_overseas_url_B5");
            }else {
                return contentUrl.get("hw_easy_user_overseas_url");
            }
        }else {
            if (printerSupport){
               return contentUrl.get("hw_easy_user_url_B5");
            }else {
                return contentUrl.get("hw_easy_user_url");
            }
        }
    }

    /**
     * 获取华为教育中心的url地址
     * @return 教育中心地址
     */
    public static String getHwEduDownloadUrl() {
        // Null unless initUrl received a baseappgallery entry. That same entry also sets both WPS
        // download keys read below.
        return contentUrl.get("hw_edu_download_url");
    }

    /**
     * 获取书法练习地址
     * @return 书法练习地址
     */
    public static String getWhitePrintCopybookExercisesUrl() {
        // initUrl sets this and the next three entries whenever GrsHelper returns a non-null map,
        // because their base is fixed in code rather than taken from that map.
        return contentUrl.get("white_print_copybook_exercises_url");
    }

    /**
     * 获取口算练习地址
     * @return 口算练习地址
     */
    public static String getWhitePrintArithmeticExercisesUrl() {
        return contentUrl.get("white_print_oral_arithmetic_exercises_url");
    }

    /**
     * 获取听写练习地址
     * @return 听写练习地址
     */
    public static String getWhitePrintDictationExercisesUrl() {
        return contentUrl.get("white_print_dictation_exercises_url");
    }

    /**
     * 获常用课本模板
     * @return 常用课版模板
     */
    public static String getWhitePrintAlwaysUseTemplateUrl() {
        return contentUrl.get("white_print_always_use_template_url");
    }

    /**
     * 获取WPS下载地址
     * @return WPS下载地址
     */
    public static String getWpsDownloadUrl() {
        return contentUrl.get("wps_download_url");
    }

    /**
     * 获取WPS海外下载地址
     * @return WPS海外下载地址
     */
    public static String getWpsOverseasDownloadUrl() {
        return contentUrl.get("wps_overseas_download_url");
    }

    /**
     * 获取示例重定向地址
     */
    public static String getExampleUrl() {
        // Built by initUrl from four fixed pieces, independent of the GrsHelper entries. It is
        // still left unset when GrsHelper returns null, because initUrl returns early.
        return contentUrl.get("example_url");
    }

    /**
     * No code in this class writes middle_part, so this is null unless parserUrlXmlFile met a Url
     * element whose first attribute equals that key.
     */
    public static String getMiddlePart() {
        return contentUrl.get("middle_part");
    }

    /**
     * Like getMiddlePart, this depends only on parserUrlXmlFile having stored an end_part entry.
     */
    public static String getEndPart() {
        return contentUrl.get("end_part");
    }

    /**
     * 解析URL
     * @param inputStream 流文件
     */
    public static void parserUrlXmlFile(InputStream inputStream) {
        // Any exception from the parser ends the loop. It is printed and the method returns
        // normally, and entries stored before the failure stay in contentUrl.
        try {
            XmlPullParser xmlPullParser = XMLUtils.getXmlPullParser(inputStream);
            // A null parser means the stream could not be opened, so the map is left as it was.
            if (xmlPullParser == null) {
                LogUtils.info("initUrlXmlFile", "open faill");
                return;
            }
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Read on every event but used only in the START_TAG case, where the pull parser
                // gives the element name. For other events it may be null.
                String tag = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Matching ignores case, so Url, url and URL all count. Other elements are
                        // skipped, but the loop still visits their children.
                        if (tag.equalsIgnoreCase("Url")) {
                            // Index 0 is the first attribute in document order, whatever its name.
                            // For example, <Url name="middle_part">x</Url> stores x under
                            // middle_part. An element with no attributes throws here, ending the
                            // whole parse.
                            String modle = xmlPullParser.getAttributeValue(0);
                            // nextText leaves the parser on this element's end tag, so the next()
                            // call below moves past it. It throws if the element holds child
                            // elements instead of plain text.
                            String url = xmlPullParser.nextText();
                            // put overwrites, so a later Url element with the same attribute, or
                            // an initUrl run afterwards, replaces the value.
                            contentUrl.put(modle, url);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析支持可打印的国家代码
     * @param inputStream 文件流
     */
    public static void parserCountryXmlFile(InputStream inputStream) {
        // Uses the same loop as parserUrlXmlFile but reads only element text, never attributes.
        try {
            XmlPullParser xmlPullParser = XMLUtils.getXmlPullParser(inputStream);
            if (xmlPullParser == null) {
                LogUtils.info("initUrlXmlFile", "open faill");
                return;
            }
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each element named code at any depth counts, matched without regard to
                        // case.
                        if (tag.equalsIgnoreCase("code")) {
                            String countryCode = xmlPullParser.nextText();
                            // Codes are stored exactly as written, with no trimming or case
                            // change, so lookups must match the XML text.
                            openedCountryCode.add(countryCode);
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析支持展示设备故障的国家
     * @param inputStream 文件流
     */
    public static void parserErrorCodeCountryXmlFile(InputStream inputStream) {
        // Fills two collections from one stream. Code elements go to errorCodeCountryCode, keyed
        // by their first attribute, and SupportLa elements go to supportLaCountryCode.
        try {
            XmlPullParser xmlPullParser = XMLUtils.getXmlPullParser(inputStream);
            if (xmlPullParser == null) {
                LogUtils.info("initUrlXmlFile", "open faill");
                return;
            }
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equalsIgnoreCase("code")) {
                            // The attribute must be read before nextText, because nextText moves
                            // the parser off the start tag, after which its attributes can no
                            // longer be read.
                            String modle = xmlPullParser.getAttributeValue(0);
                            String countryCode = xmlPullParser.nextText();
                            errorCodeCountryCode.put(modle, countryCode);
                        } else if (tag.equalsIgnoreCase("SupportLa")) {
                            supportLaCountryCode.add(xmlPullParser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化硬编码链接
     * @param context 上下文
     */
    public static void initUrl(Context context) {
        // A new GrsHelper is made on each call, and its returned map is used directly. The keys of
        // that map decide which contentUrl entries get built.
        GrsHelper grsHelper = new GrsHelper(context);
        Map<String, String> urls = grsHelper.startGetBaseUrl();
        // On null nothing is stored at all, not even the fixed exercise and example entries
        // further down, so every getter keeps returning null or an empty string.
        if (urls == null) {
            LogUtils.e(" grs", "context: urls == null");
            return;
        }
        LogUtils.i(" grs ", " urls size: " + urls.size());
        // Keys are compared exactly. Unknown keys are ignored, and a missing key leaves its
        // entries unset. For example, {baseappgallery=B} yields B plus HW_EDU_DOWNLOAD_URL, B plus
        // WPS_DOWNLOAD_URL and B plus WPS_OVERSEAS_DOWNLOAD_URL.
        for (Map.Entry<String, String> urlPair : urls.entrySet()) {
            if (urlPair.getKey().equals("basevmall")) {
                contentUrl.put("hw_vmall_url", urlPair.getValue() + HW_VMALL_URL);
            }
            // One base feeds both the domestic and overseas user-manual entries, which differ only
            // in the appended path.
            if (urlPair.getKey().equals("baseconsumer")) {
                contentUrl.put("hw_easy_user_url", urlPair.getValue() + HW_EASY_USER_URL);
                contentUrl.put("hw_easy_user_overseas_url", urlPair.getValue() + HW_EASY_USER_OVERSEAS_URL);
            }
            if (urlPair.getKey().equals("basebsupport")) {
                contentUrl.put("hw_easy_user_url_B5", urlPair.getValue() + HW_EASY_USER_URL_B5);
                contentUrl.put("hw_easy_user_overseas_url_B5", urlPair.getValue() + HW_EASY_USER_OVERSEAS_URL_B5);
            }
            if (urlPair.getKey().equals("baseappgallery")) {
                contentUrl.put("hw_edu_download_url", urlPair.getValue() + HW_EDU_DOWNLOAD_URL);
                contentUrl.put("wps_download_url", urlPair.getValue() + WPS_DOWNLOAD_URL);
                contentUrl.put("wps_overseas_download_url", urlPair.getValue() + WPS_OVERSEAS_DOWNLOAD_URL);
            }
        }

        /**初始化4个网址*/
        String[] base = {"htt", "ps://", "hw-co.", "gongfudou", ".", "com"};
        // The pieces are passed to BaseUtil.convertArrays2Str, and its result becomes the base for
        // all four exercise entries below.
        String base1 = BaseUtil.convertArrays2Str(base);
        contentUrl.put("white_print_copybook_exercises_url", base1 + COPYBOOK_EXERCISES_URL);
        contentUrl.put("white_print_oral_arithmetic_exercises_url", base1 + ORAL_ARITHMETIC_EXERCISES_URL);
        contentUrl.put("white_print_dictation_exercises_url", base1 + DICTATION_EXERCISES_URL);
        contentUrl.put("white_print_always_use_template_url", base1 + ALWAYS_USE_TEMPLATE_URL);

        /**拼接示例重定向地址*/
        String ForeUrl = "hms:";
        String middleUrl = "//www.";
        String sixUrl = "example.";
        String totalUrl = "com/oauth_redirect";
        String[] myExample = {ForeUrl, middleUrl, sixUrl, totalUrl};
        // Built the same way as the exercise base, then stored under example_url for
        // getExampleUrl.
        String totalUrlet = BaseUtil.convertArrays2Str(myExample);
        contentUrl.put("example_url", totalUrlet);
    }

    /**
     * Holds only string constants for usage reports: an eventId, KEY_ names for report fields and
     * VALUE_ codes for some of those fields. It has no state or methods.
     */
    public static class reportParam {
        /**
         * eventId
         */
        public static final String eventId = "800002000";

        /**
         * key
         */
        public static final String KEY_FUNCTION = "Function";
        public static final String KEY_SCOPE = "Scope";
        public static final String KEY_PAPER_TYPE = "PaperType";
        public static final String KEY_ORIGINAL_SIZE = "OriginalSize";
        public static final String KEY_ZOOM_OPTIONS = "ZoomOptions";
        public static final String KEY_INK_SAVING_MODE = "InkSavingMode";
        public static final String KEY_COPY_DENSITY = "CopyDensity";
        public static final String KEY_VERSION = "Version";
        public static final String KEY_NUMBER_OF_COPIES = "NumberOfCopies";
        public static final String KEY_PACKAGE_NAME = "PackageNamePrintFrom";
        public static final String KEY_PRINT_TYPE = "PrintType";
        public static final String KEY_PRINT_FROM = "PackageNamePrintFrom";
        public static final String KEY_RESULT = "Result";
        public static final String KEY_PAPER_SIZE = "PaperSize";
        public static final String KEY_SCAN_COLOR = "ScanColor";
        public static final String KEY_NUMBER_PER_PAGE = "NumberPerPage";
        public static final String KEY_SINGLE_TWO_SIDED = "SingleTwoSided";
        public static final String KEY_QUALITY = "Quality";
        public static final String KEY_EDUCATION_MODULE = "EducationModule";

        /**
         * func
         */
        public static final String VALUE_FUNCTION_0 = "0";
        /**
         * Function values are the strings 0 and 1 rather than booleans.
         */
        public static final String VALUE_FUNCTION_1 = "1";

        /**
         * scope
         */
        public static final String VALUE_SCOPE_CUR = "CurrentPage";
        /**
         * Scope values are words, unlike the digit-string codes of the other value groups.
         */
        public static final String VALUE_SCOPE_ALL = "AllPages";
        public static final String VALUE_SCOPE_CUSTOM = "CustomizingPage";

        /**
         * print_type
         */
        public static final String VALUE_PRINT_TYPE_PRINTER = "0";
        /**
         * PrintType codes run from 0 to 3 as strings, so code that maps them back must handle all
         * four.
         */
        public static final String VALUE_PRINT_TYPE_COPY = "1";
        public static final String VALUE_PRINT_TYPE_SCAN = "2";
        public static final String VALUE_PRINT_TYPE_ID_CARD = "3";

        /**
         * educationModule
         */
        public static final String VALUE_EDUCATION_MODULE_1 = "1";
        /**
         * Education module codes are the strings 1 to 5, with no 0 in this group.
         */
        public static final String VALUE_EDUCATION_MODULE_2 = "2";
        public static final String VALUE_EDUCATION_MODULE_3 = "3";
        public static final String VALUE_EDUCATION_MODULE_4 = "4";
        public static final String VALUE_EDUCATION_MODULE_5 = "5";
    }
}
