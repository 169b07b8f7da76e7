/*
 * Static file helpers for copying streams into files, saving bytes or strings, setting permission
 * bits for all users, deleting trees, renaming and splitting paths. Write methods replace the
 * target by opening a fresh FileOutputStream and report failure as false instead of throwing.
 * copyFile and copyStreamToPath both go through copyStream, which deletes any existing target
 * first and syncs the file descriptor before closing. Delete and rename helpers treat null or
 * empty paths as a no-op or false.
 */
package com.miui.zeus.utils.file;

import android.os.Environment;
import android.text.TextUtils;

import com.miui.zeus.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    private static final int BUFFER_SIZE = 1024;
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Opens the source and hands it to copyStream, closing the source afterwards whatever the copy
     * returns; a missing or unreadable source surfaces as an IOException here and yields false.
     */
    public static boolean copyFile(File source, File target) {
        try {
            InputStream fileInputStream = new FileInputStream(source);
            try {
                return copyStream(fileInputStream, target);
            } finally {
                fileInputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyStreamToPath(InputStream inputStream, String path) {
        return copyStream(inputStream, new File(path));
    }

    /**
     * Returns true only when the whole stream reached the file: a read or write IOException falls
     * to the outer catch and leaves copied false.
     */
    public static boolean copyStream(InputStream inputStream, File file) {
        boolean copied = false;
        try {
            // An existing target must be deleted first; if deletion fails nothing is written and
            // the method returns false.
            if (!file.exists() || file.delete()) {
                Logger.debug(TAG, "1:" + Environment.getExternalStorageDirectory().getAbsolutePath() + " , " + file.getAbsolutePath() + " " + file.exists());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } finally {
                    fileOutputStream.flush();
                    try {
                        // A sync failure is only printed, so it does not turn a completed copy
                        // into false.
                        fileOutputStream.getFD().sync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StreamUtils.closeQuietly(fileOutputStream);
                }
                copied = true;
            }
        } catch (IOException e) {
            Logger.error(TAG, "copy inputStream exception", e);
        }
        return copied;
    }

    /**
     * Passing false as ownerOnly applies each permission to every user, not just the owner; the
     * same holds for the other make* helpers.
     */
    public static void makeReadableWritable(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
    }

    public static void makeReadableWritableExecutable(File file) {
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
    }

    public static void makeReadableExecutable(File file) {
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    public static void makeReadable(File file) {
        file.setReadable(true, false);
    }

    public static String withTrailingSlash(String path) {
        return !path.endsWith("/") ? path + "/" : path;
    }

    public static boolean pathExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * The string is encoded with the platform default charset, and a null string gives false
     * without touching the file.
     */
    public static boolean saveStringToFile(String content, File file) {
        return content != null && saveBytesToFile(content.getBytes(), file);
    }

    /**
     * Any existing file is truncated by the FileOutputStream; on any exception a partly written
     * file is deleted so no truncated content is left behind.
     */
    public static boolean saveBytesToFile(byte[] bytes, File file) {
        boolean saved = false;
        if (bytes != null) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                saved = true;
            } catch (Exception e) {
                Logger.error(TAG, "saveBytesToFile exception", e);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                StreamUtils.closeQuietly(fileOutputStream);
            }
        }
        return saved;
    }

    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteRecursively(new File(path));
        }
    }

    /**
     * Children are removed before their parent because File.delete only removes empty directories;
     * listFiles returns null on an I/O error, in which case only the final delete is tried.
     */
    public static void deleteRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Same depth-first walk as deleteRecursively but the directory passed in is kept, leaving it
     * empty.
     */
    public static void deleteChildren(File file) {
        if (file != null) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        deleteChildren(child);
                    }
                    child.delete();
                }
            }
        }
    }

    public static boolean renameFile(String from, String to) {
        return (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) ? false : renameFileInternal(new File(from), new File(to));
    }

    /**
     * renameTo reports ordinary failure as false; the catch turns thrown exceptions into false as
     * well.
     */
    private static boolean renameFileInternal(File from, File to) {
        boolean renamed = false;
        try {
            renamed = from.renameTo(to);
        } catch (Exception e) {
            Logger.error(TAG, "rename exception", e);
        }
        return renamed;
    }

    /**
     * For "a/b/c.txt" the last separator is at index 3, giving "c.txt"; a path ending in a
     * separator yields "", one without a separator is returned whole, and null or empty gives
     * null.
     */
    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int lastIndexOf = path.lastIndexOf(File.separator);
            if (lastIndexOf >= 0) {
                return path.substring(lastIndexOf + 1);
            }
            return path;
        }
        return null;
    }
}
