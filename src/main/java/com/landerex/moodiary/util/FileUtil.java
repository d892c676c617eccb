/*
 * File helpers: delete by path, guess a MIME type, build a FileProvider content URI, open a file
 * through ShareFile, and write text with a result callback.
 */
package com.landerex.moodiary.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.landerex.moodiary.util.share.ShareFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileUtil {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both when nothing exists at path and when the delete fails.
        return file.exists() && file.delete();
    }

    public static String getMIMEType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    public static Uri getUriForFile(Context context, File file) {
        // The authority is the package name plus .fileprovider; FileProvider throws
        // IllegalArgumentException when no provider with that authority covers the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static void openFile(Context context, File file) {
        ShareFile.openFile(context, file);
    }

    /**
     * 以 UTF-8 写入 dirPath/fileName，目录不存在时创建
     */
    public static void writeTxtToFile(String content, String dirPath, String fileName, IWriteFile callback) {
        File dir = new File(dirPath);
        dir.mkdirs();
        // FileOutputStream without append replaces an existing file. A failure while closing also
        // lands in the catch, and onError then gets the exception message, which may be null.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8")) {
            writer.write(content);
        } catch (Exception e) {
            callback.onError(e.getMessage());
            return;
        }
        callback.onComplete();
    }

    public interface IWriteFile {
        void onComplete();

        void onError(String message);
    }
}
