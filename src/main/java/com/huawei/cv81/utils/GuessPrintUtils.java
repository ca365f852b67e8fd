/*
 * Finds recent images and printable documents in shared storage and sorts file names into kinds by
 * extension. MediaStore queries go through RePlugin's PluginProviderClient with the plugin
 * context. getLatestPhoto merges the newest rows of the camera and screenshot folders, whose
 * bucket ids come from getBucketId and getScreenshotsPath, and trims the merged list to the
 * requested count. The getFilesByType variants either match the PDF MIME type or scan every
 * external file through isGuessFile, and both sort newest first. Results travel as FileBean, whose
 * mTime holds a MediaStore timestamp in seconds that isOneMinute compares against the clock.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.huawei.cv81.R;
import com.huawei.cv81.manager.PathManage;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GuessPrintUtils {
    //相机文件夹
    public static final String cameraPath = "/DCIM/Camera";

    //截屏文件夹
    public static final String screentShotsPath = "/DCIM/Screenshots";
    /**
     * Fallback folder that getScreenshotsPath returns when the DCIM screenshot folder is missing.
     */
    public static final String screentPicturePath = "/Pictures/Screenshots";

    public static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    //文档文件类型
    public static final int TYPE_DOC = 0;
    //安装包文件类型
    public static final int TYPE_APK = 1;
    //压缩包文件类型
    public static final int TYPE_ZIP = 2;

    /**
     * 获取手机中相机和截屏目录下最新的若干张图片
     *
     * @param context
     * @return    （注意：需要主要的关键字是“date_modifed”，修改时间，保存View最新截图）
     */
    public static List<FileBean> getLatestPhoto(Context context,int size) {
        // 在sd上的文件路径
        String sdcardImagePath = Environment.getExternalStorageDirectory().toString() + cameraPath;
        // 在手机中的截屏目录
        String sdcardScreenshotImagePath = getScreenshotsPath();
        //相机路径bucketId
        String bucketId = getBucketId(sdcardImagePath);
        //截屏路径bucketId
        String bucketIdScreenshot = getBucketId(sdcardScreenshotImagePath);
        // Only the path and modification time are read. Both selections compare BUCKET_ID with the
        // hash strings from getBucketId, and rows come back newest modification first.
        String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED };
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String selectionScreentShot = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = new String[] { bucketId };
        String[] selectionArgsScreentShot = new String[] { bucketIdScreenshot };
        List<FileBean> imgBeanList = new ArrayList<>();
        context.getContentResolver();
        // The camera cursor is already newest first, so the loop takes its first size rows. A null
        // cursor is skipped and the screenshot query still runs.
        Cursor cursor = PluginProviderClient.query(RePlugin.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (null != cursor) {
            int i = 0;
            while (cursor.moveToNext() && i < size) {
                long mTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String imgUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                imgBeanList.add(new FileBean(imgUrl, mTime));
                i++;
            }
        }
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        context.getContentResolver();
        Cursor cursorScreentShot = PluginProviderClient.query(RePlugin.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selectionScreentShot, selectionArgsScreentShot,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null screenshot cursor returns null instead of a list and drops any camera rows
        // already collected, so callers must handle a null result.
        if (null == cursorScreentShot) {
            return null;
        }
        int j = 0;
        // Up to size screenshot rows are added, so before trimming the merged list holds at most
        // twice size entries.
        while (cursorScreentShot.moveToNext() && j < size) {
            long mTime = cursorScreentShot
                    .getLong(cursorScreentShot.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String imgUrl = cursorScreentShot.getString(cursorScreentShot.getColumnIndex(MediaStore.Images.Media.DATA));
            imgBeanList.add(new FileBean(imgUrl, mTime));
            j++;
        }
        if(!cursorScreentShot.isClosed())
        {
            cursorScreentShot.close();
        }
        Collections.sort(imgBeanList, new Comparator<FileBean>()
        {
            @Override
            public int compare(FileBean o1, FileBean o2)
            {
                return (int)(o2.mTime - o1.mTime);
            }
        });
        // Keeps the first size entries of the merged, newest-first list. Example with size 1: the
        // newest camera image at 100 and the newest screenshot at 200 sort to [200, 100], and only
        // the screenshot is returned. A size of 0 or less returns an empty list.
        int i=0;
        List<FileBean> list=new ArrayList<>();
        for(FileBean bean:imgBeanList)
        {
            if(i>=size)
            {
                break;
            }
            list.add(bean);
            i++;
        }
        return list;
    }
    /**
     * Returns at most the single newest camera or screenshot image, or null when the screenshot
     * query gives no cursor.
     */
    public static List<FileBean> getLatestPhoto(Context context) {

        return getLatestPhoto(context,1);
    }
    /**
     * 获取BuckerId
     * @param path   完整路径
     * @return
     */
    private static String getBucketId(String path) {
        // Lowercases the full folder path and turns its String.hashCode into a decimal string, the
        // form used as the BUCKET_ID selection argument, so paths that differ only in letter case
        // get the same id.
        return String.valueOf(path.toLowerCase().hashCode());
    }


    public static String getScreenshotsPath() {
        // Uses the DCIM screenshot folder when it exists on disk; otherwise returns the Pictures
        // path without checking that it exists.
        String path = Environment.getExternalStorageDirectory().toString() + screentShotsPath;
        File file = new File(path);
        if (!file.exists()) {
            return Environment.getExternalStorageDirectory().toString() + screentPicturePath;
        }else {
            return path;
        }
    }

    public static boolean isOneMinute(long mTime) {
        // mTime is taken in seconds, like DATE_MODIFIED, so the clock is divided down to seconds.
        // The result is true only when mTime is 0 to 30 seconds in the past: at now 1000, mTime
        // 975 gives 25 and true, while 1005 gives -5 and false.
        long currentTimeStamp = System.currentTimeMillis()/1000; // 获取当前系统时间戳
        long modeTimeStamp = currentTimeStamp - mTime;
        return ((modeTimeStamp >= 0) && (modeTimeStamp <= 30));
    }

    /**
     * 从手机上查询pdf文件，按添加时间倒序
     *
     */
    public static List<FileBean> getFilesByType(Context context,int size)
    {
        List<FileBean> fileBeans=new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // Filters the external files table by the MIME type that MimeTypeMap reports for
            // "pdf", and the null projection returns all columns. Rows are sorted by DATE_ADDED
            // afterwards. On any exception the trace is printed and the rows gathered so far are
            // returned, and the finally block closes the cursor.
            Uri allfiles = MediaStore.Files.getContentUri("external");
            MimeTypeMap singleTon = MimeTypeMap.getSingleton();
            String mimeType = singleTon.getMimeTypeFromExtension("pdf");
            String selection = MediaStore.Files.FileColumns.MIME_TYPE+"=?";

            String[] selectionArgs = new String[]{mimeType};
            context.getContentResolver();
            cursor = PluginProviderClient.query(RePlugin.getPluginContext(),allfiles, null, selection, selectionArgs, null);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {

                    // getColumnIndexOrThrow throws when a column is absent; the catch then ends
                    // the scan.
                    String imgUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

                    long mTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                    fileBeans.add(new GuessPrintUtils.FileBean(imgUrl, mTime));
                }

                Collections.sort(fileBeans, new Comparator<GuessPrintUtils.FileBean>()
                {
                    @Override
                    public int compare(GuessPrintUtils.FileBean o1, GuessPrintUtils.FileBean o2)
                    {
                        return (int)(o2.mTime - o1.mTime);
                    }
                });

            }
        }catch (Exception e)
        {
           e.printStackTrace();
        }finally
        {
            if (cursor!=null)
                cursor.close();
        }


        return fileBeans;
    }


    /**
     * 从手机上查询文件地址
     *
     */
    public static List<FileBean> getFilesByType(Context context)
    {

        List<FileBean> fileBeans=new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // No selection is given, so every external file row is read and filtered in Java by
            // isGuessFile, which looks up the print cache folder again for each row.
            Uri allfiles = MediaStore.Files.getContentUri("external");

            context.getContentResolver();
            cursor = PluginProviderClient.query(RePlugin.getPluginContext(),allfiles, null, null, null, null);

            if (cursor != null)
            {
                while (cursor.moveToNext())
                {

                    String imgUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    long mTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                    if (isGuessFile(context,imgUrl))
                    {

                        fileBeans.add(new FileBean(imgUrl, mTime));

                    }

                }

                Collections.sort(fileBeans, new Comparator<FileBean>()
                {
                    @Override
                    public int compare(FileBean o1, FileBean o2)
                    {
                        return (int)(o2.mTime - o1.mTime);
                    }
                });

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return fileBeans;
    }


    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isExists(String filePath)
    {
        // The File constructor throws NullPointerException for a null path.
        File file = new File(filePath);
        return file.exists();

    }

    /**
     * 判断文件是否以*.doc,*.docx,*.xls,*.xlsx,*.pdf,*.jpg,*.png,*.txt,*.ppt,*.pptx结尾，且不在打印缓存目录中
     *
     */
    public static boolean isGuessFile(Context context,String path)
    {

        // The cache folder and the path are both lowercased, so the extension and folder tests
        // ignore case. Example: /sdcard/Report.PDF ends with .pdf once lowercased and passes
        // unless it contains the cache folder path, while .jpeg is rejected.
        String printDir=PathManage.getExternalCacheDirHwprint(context).toLowerCase();
        String lower_c = path.toLowerCase();

        return (lower_c.endsWith(".doc") || lower_c.endsWith(".docx") || lower_c.endsWith(".xls") || lower_c.endsWith(".xlsx") || lower_c.endsWith(".pdf")
                || lower_c.endsWith(".jpg") || lower_c.endsWith(".png") || lower_c.endsWith(".txt") || lower_c.endsWith(".ppt") || lower_c.endsWith(".pptx"))
                && !lower_c.contains(printDir);

    }

    public static int isWhatGuessFile(String name){
        String lower_c = name.toLowerCase();
        // The tests run in order and return a drawable resource id. .txt maps to icon_share_pdf,
        // and any other extension, including the .jpg and .png that isGuessFile accepts, gets the
        // PDF icon.
        if(lower_c.endsWith(".pdf")){
            return R.mipmap.icon_pdf_file;
        }else if(lower_c.endsWith(".ppt") ||
                lower_c.endsWith(".pptx")){
            return R.mipmap.icon_ppt;
        }else if(lower_c.endsWith(".txt")){
            return R.mipmap.icon_share_pdf;
        }else if(lower_c.endsWith(".doc") ||
                lower_c.endsWith(".docx")){
            return R.mipmap.icon_doc;
        }else if(lower_c.endsWith(".xls") ||
                lower_c.endsWith(".xlsx")){
            return R.mipmap.icon_xlsx;
        }else {
            return R.mipmap.icon_pdf_file;
        }
    }

    /**
     * 根据文件后缀返回文件类型：文档、安装包或压缩包，其他返回-1
     *
     */
    public static int getFileType(String fileName) {
        // PDF counts as a document together with the Office formats, while .txt and image names
        // return -1. Only the last suffix is tested, so archive.tar.gz is TYPE_ZIP because it ends
        // in .gz.
        String lower_c = fileName.toLowerCase();
        if (lower_c.endsWith(".doc") || lower_c.endsWith(".docx") ||
                lower_c.endsWith(".xls") || lower_c.endsWith(".xlsx") ||
                lower_c.endsWith(".ppt") || lower_c.endsWith(".pptx") || lower_c.endsWith(".pdf")) {
            return TYPE_DOC;
        } else if (lower_c.endsWith(".apk")) {
            return TYPE_APK;
        } else if (lower_c.endsWith(".zip") || lower_c.endsWith(".rar")
                || lower_c.endsWith(".tar") || lower_c.endsWith(".gz")) {
            return TYPE_ZIP;
        } else {
            return -1;
        }
    }



    /**
     * Path and timestamp pair built by every query here. mTime is DATE_MODIFIED in getLatestPhoto
     * and DATE_ADDED in getFilesByType, and both are in seconds.
     */
    public static class FileBean
    {
        public FileBean(String imgUrl, long mTime)
        {
            this.path = imgUrl;
            this.mTime = mTime;
        }

        public String path;

        public long mTime;

        @Override
        public String toString() {
            return "FileBean{" +
                    "path='" + path + '\'' +
                    ", mTime=" + mTime +
                    '}';
        }
    }

    /**
     * Holds the same pair as FileBean, but its constructor takes the timestamp first and the path
     * second.
     */
    public static class ImgBean
    {
        public ImgBean(long mTime, String imgUrl)
        {
            this.mTime = mTime;
            this.imgUrl = imgUrl;
        }

        public long mTime;
        public String imgUrl;

        @Override
        public String toString() {
            return "ImgBean{" +
                    "mTime=" + mTime +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }


}
