package com.lanvovia.sdk.file;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具。
 */

public class FileUtils {

    /**
     * 拼接文件地址。
     *
     * @param base  基础路径。
     * @param parts 地址片段。
     * @return 拼接后的文件地址。
     */
    public static String joinPath(String base, String... parts) {
        // A null base throws here. Each part gets its own separator, so joinPath("/a", "b", "c")
        // gives "/a/b/c" where the separator is "/".
        StringBuilder resultBuilder = new StringBuilder(base);
        // Null parts leave the base unchanged.
        if (parts != null) {
            for (String part : parts) {
                resultBuilder.append(File.separator);
                resultBuilder.append(part);
            }
        }
        return resultBuilder.toString();
    }

    /**
     * 确保目录存在。
     *
     * @param dir 期望存在的目录。
     * @return 是否存在。
     */
    public static boolean ensureDir(File dir) {
        if (dir != null) {
            if (dir.exists()) {
                return true;
            }

            // Also creates missing parents, and returns false when the directory cannot be
            // created.
            return dir.mkdirs();
        }

        return false;
    }

    /**
     * 构建文件夹。
     *
     * @param base  基础文件夹。
     * @param parts 扩展的路径片段。
     */
    public static boolean createDirs(File base, String... parts) {
        return createDirs(base.getAbsolutePath(), parts);
    }

    /**
     * 确保目录存在。
     *
     * @param dir 期望存在的目录地址。
     * @return 是否存在。
     */
    public static boolean ensureDir(String dir) {
        // Null or empty paths return false without touching the file system.
        return !TextUtils.isEmpty(dir) && ensureDir(new File(dir));
    }

    /**
     * 构建文件夹。
     *
     * @param base  基础文件夹。
     * @param parts 扩展的路径片段。
     */
    public static boolean createDirs(String base, String... parts) {
        return ensureDir(joinPath(base, parts));
    }
}
