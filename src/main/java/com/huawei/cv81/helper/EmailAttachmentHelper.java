/*
 * Recognises attachment Uris from an email app's content provider and copies their content to a
 * local file whose extension comes from the attachment's MIME type. getEmailAttachmentPath
 * resolves the type and opens the stream through PluginProviderClient with the plugin context. It
 * maps the type to an extension using a lazily built table, then writes to a fixed path under
 * external storage.
 */
package com.huawei.cv81.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.huawei.cv81.utils.CopyUtils;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class EmailAttachmentHelper {

    /**
     * Built on the first lookup and reused afterwards.
     */
    private static ExtensionMap mExtensionMap;


    public static String getExtensionByMimeType(String mimeType) {
        if (mExtensionMap == null) {
            mExtensionMap = new ExtensionMap();
        }
        return mExtensionMap.getExtensionByType(mimeType);
    }

    /**
     * Check if current document is an email attachment
     *
     * @param uri The Uri of current document
     * @return false is not email attachment, else true
     */
    public static boolean checkEmailAttachment(Uri uri) {
        // The uri must not be null. The check is a plain substring match on the whole Uri string,
        // so the authority text anywhere in it counts.
        String uriStr = uri.toString();
        if (uriStr.contains("com.android.email.attachmentprovider")) {
            return true;//处理邮件小助手分享的文件
        }
        return false;
    }

    /**
     * Copy the email attachment to local storage
     *
     * @param context Activity context
     * @param uri     The Uri of current document
     * @return path of the local copy, or null on failure
     */
    public static String getEmailAttachmentPath(Context context, Uri uri) {

        //文件类型
        context.getContentResolver();
        // A null type ends the copy early with null.
        String typeStr = PluginProviderClient.getType(RePlugin.getPluginContext(), uri);
        if (typeStr == null) {
            return null;
        }
        //获取后缀名
        String extension = getExtensionByMimeType(typeStr);
        // Only types listed in ExtensionMap get a copy; any other type returns null.
        if (extension == null) {
            return null;
        }
        // Files go into a fixed folder at the external storage root, and mkdir does nothing if
        // that folder already exists.
        File fileLocal = new File(Environment.getExternalStorageDirectory() + "/LePrint/");
        fileLocal.mkdir();
        // The name depends only on the type, so "application/pdf" always lands in attachment.pdf,
        // and each call replaces the previous copy that has the same extension.
        File file = new File(fileLocal.getAbsolutePath(), "attachment" + extension);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            //文件读写
            context.getContentResolver();
            // Both streams are closed by try-with-resources. Any exception during file creation,
            // opening or copying returns null.
            try (InputStream inputStream = PluginProviderClient.openInputStream(RePlugin.getPluginContext(), uri);
                 OutputStream outputStream = new FileOutputStream(file)) {
                CopyUtils.copy(inputStream, outputStream);
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * enum different import file extension
     */
    private static class ExtensionMap {

        /**
         * Keys are matched exactly and case-sensitively, so a type with extra parameters or
         * different case finds no extension. Both bmp and doc have two keys each.
         */
        private HashMap<String, String> mExtensionMap = new HashMap<>();

        public ExtensionMap() {

            mExtensionMap.put("image/bmp", ".bmp");
            mExtensionMap.put("image/x-ms-bmp", ".bmp");
            mExtensionMap.put("image/jpeg", ".jpg");
            mExtensionMap.put("image/gif", ".gif");
            mExtensionMap.put("image/png", ".png");
            mExtensionMap.put("text/plain", ".txt");
            mExtensionMap.put("application/pdf", ".pdf");
            mExtensionMap.put("application/msword", ".doc");
            mExtensionMap.put("application/vnd.ms-word", ".doc");
            mExtensionMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx");
            mExtensionMap.put("application/vnd.ms-excel", ".xls");
            mExtensionMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx");
            mExtensionMap.put("application/vnd.ms-powerpoint", ".ppt");
            mExtensionMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", ".pptx");
        }

        public String getExtensionByType(String mimeType) {
            return mExtensionMap.get(mimeType);
        }
    }
}
