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

    public static boolean copyFile(File file, File file2) {
        boolean copyStream;
        try {
            InputStream fileInputStream = new FileInputStream(file);
            try {
                copyStream = copyStream(fileInputStream, file2);
                return copyStream;
            } finally {
                fileInputStream.close();
            }
        } catch (IOException e) {
            copyStream = false;
        }
        return copyStream;
    }

    public static boolean copyStreamToPath(InputStream inputStream, String str) {
        return copyStream(inputStream, new File(str));
    }

    public static boolean copyStream(InputStream inputStream, File file) {
        boolean z = false;
        try {
            if (!file.exists() || file.delete()) {
                Logger.debug(TAG, "1:" + Environment.getExternalStorageDirectory().getAbsolutePath() + " , " + file.getAbsolutePath() + " " + file.exists());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                } finally {
                    fileOutputStream.flush();
                    try {
                        fileOutputStream.getFD().sync();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    StreamUtils.closeQuietly(fileOutputStream);
                }
                z = true;
            }
        } catch (IOException e) {
            Logger.error(TAG, "copy inputStream exception", e);
        }
        return z;
    }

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

    public static String withTrailingSlash(String str) {
        return !str.endsWith("/") ? str + "/" : str;
    }

    public static boolean pathExists(String str) {
        return !TextUtils.isEmpty(str) && new File(str).exists();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean saveStringToFile(String str, File file) {
        return str == null ? false : saveBytesToFile((str + "").getBytes(), file);
    }

    public static boolean saveBytesToFile(byte[] bArr, File file) {
        boolean z = false;
        if (bArr != null) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bArr);
                fileOutputStream.flush();
                z = true;
            } catch (Exception e) {
                Logger.error(TAG, "saveBytesToFile exception", e);
                if (file.exists()) {
                    file.delete();
                }
            } finally {
                StreamUtils.closeQuietly(fileOutputStream);
            }
        }
        return z;
    }

    public static void deletePath(String str) {
        if (!TextUtils.isEmpty(str)) {
            deleteRecursively(new File(str));
        }
    }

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

    public static void deleteChildren(File file) {
        if (file != null) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isDirectory()) {
                        deleteChildren(file2);
                    }
                    file2.delete();
                }
            }
        }
    }

    public static boolean renameFile(String str, String str2) {
        return (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) ? false : renameFileInternal(new File(str), new File(str2));
    }

    private static boolean renameFileInternal(File file, File file2) {
        boolean z = false;
        try {
            z = file.renameTo(file2);
        } catch (Exception e) {
            Logger.error(TAG, "rename exception", e);
        }
        return z;
    }

    public static String getFileName(String str) {
        if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(File.separator);
            if (lastIndexOf >= 0) {
                return str.substring(lastIndexOf + 1);
            }
            return str;
        }
        return null;
    }
}
