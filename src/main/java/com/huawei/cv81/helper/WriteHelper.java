/*
 * Builds a JSON settings document from nested WriteInfo beans, and writes a string to a fixed file
 * under external storage, creating the folder and the file when they are absent. checkDataSetting
 * writes its content argument only into a file it has just created, so an existing file is never
 * changed. makeFilePath and makeRootDirectory create the same folder and an empty file and hand
 * back the File. getContent serialises freshly filled beans with Gson, and its String result has
 * the type checkDataSetting takes. I/O failures are logged or printed rather than thrown.
 */
package com.huawei.cv81.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.cv81.bean.local.WriteInfo;
import com.huawei.cv81.manager.PathManage;
import com.huawei.cv81.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WriteHelper {

    /**
     * Ends with a slash so that appending the file name at each use gives the full file path.
     */
    public static final String path = PathManage.SDCARD + "/pritnerdataexchange/";
    public static final String Orange_Note = "dataSettings.json";


    public static void checkDataSetting(String content) {
        LogUtils.info("cxx", "checkDataSetting: ");
        //文件路径（路径+文件名）
        //文件原始路径
        // 建立文件夹目录信息
        File dir_json = new File(path);

        File file_content = new File(path + Orange_Note);

        try {
            // dir不存在
            if (!dir_json.exists()) {
                LogUtils.info("cxx", "checkDataSetting: 1111");

                // mkdir creates only the last folder, so if the storage root is missing it returns
                // false and the method leaves without writing anything.
                if (!dir_json.mkdir()) {
                    return;
                } else {
                    if (!file_content.exists()) {
                        LogUtils.info("cxx", "checkDataSetting: 2222");
                        // Content is written only when createNewFile reports that it created the
                        // file. If another writer created the file after the exists check, the
                        // result is false and nothing is written.
                        boolean flag = file_content.createNewFile();

                        if (flag) {
                            // Mode "rwd" makes each write reach the storage device synchronously.
                            // The file is new, so its length is 0 and the seek leaves the pointer
                            // at the start.
                            RandomAccessFile raf = new RandomAccessFile(file_content, "rwd");
                            try {
                                raf.seek(file_content.length());
                                raf.write(content.getBytes());
                            } finally {
                                // Closing in finally releases the handle even when write throws;
                                // that IOException then reaches the outer catch.
                                raf.close();
                            }
                        }
                    }
                }
            } else {
                LogUtils.info("cxx", "checkDataSetting: 3333");

                // Same create-then-write path as above, once the folder is known to exist; an
                // existing file is left as it is.
                if (!file_content.exists()) {
                    boolean flag = file_content.createNewFile();
                    if (flag) {
                        LogUtils.info("cxx", "checkDataSetting:444 ");
                        RandomAccessFile raf = new RandomAccessFile(file_content, "rwd");
                        try {
                            raf.seek(file_content.length());
                            raf.write(content.getBytes());
                        } finally {
                            raf.close();
                        }
                    }
                }
            }

        } catch (IOException e) {
            LogUtils.info("cxx", "Error on write File:" + e);
        }
    }


    /**
     * 生成文件和路径
     */
    public static File makeFilePath() {
        File file = null;
        makeRootDirectory(path);
        try {
            // file is assigned before createNewFile can throw, so the returned File is non-null
            // even on failure. The result of createNewFile is not checked, so callers must test
            // existence themselves.
            file = new File(path + Orange_Note);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 用于生成新的文件
     * 输入文件路径
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // The mkdir result is ignored; the broad catch also covers runtime exceptions such
                // as SecurityException.
                file.mkdir();
            }
        } catch (Exception e) {
            LogUtils.info("cxx", "" + e);
        }
    }

    /**
     * Each currentTimeMillis call is separate, so the time strings can differ by a few
     * milliseconds. Gson's default mapping takes the JSON keys from the bean field names and nests
     * both beans under the data-configuration object inside WriteInfo.
     */
    public static String getContent(Context context) {

        WriteInfo.DataConfigrationBean.ChengguoInfoBean chengguoInfoBean = new WriteInfo.DataConfigrationBean.ChengguoInfoBean();
        chengguoInfoBean.setRegisteredTime("" + System.currentTimeMillis());
        chengguoInfoBean.setResponsedTime("" + System.currentTimeMillis());
        chengguoInfoBean.setUserID("asdf1234");

        WriteInfo.DataConfigrationBean.ReqeustInfoBean reqeustInfoBean = new WriteInfo.DataConfigrationBean.ReqeustInfoBean();
        reqeustInfoBean.setConfirmedTime("" + System.currentTimeMillis());
        reqeustInfoBean.setCreateTime("" + System.currentTimeMillis());
        reqeustInfoBean.setPrinterModel("" + System.currentTimeMillis());
        reqeustInfoBean.setRequestedTimes("" + System.currentTimeMillis());
        reqeustInfoBean.setUpdateTime("" + System.currentTimeMillis());


        WriteInfo.DataConfigrationBean dataConfigrationBean = new WriteInfo.DataConfigrationBean();
        dataConfigrationBean.setChengguoInfo(chengguoInfoBean);
        dataConfigrationBean.setReqeustInfo(reqeustInfoBean);

        WriteInfo writeInfo = new WriteInfo();
        writeInfo.setDataConfigration(dataConfigrationBean);

        Gson gson = new Gson();
        String message_testMode = gson.toJson(writeInfo);

        return message_testMode;

    }

}
