/*
 * Resolves the app's private internal and external storage directories, optionally with a type
 * subdirectory created on demand. sFileDir caches the internal files directory. sExternalDir
 * caches the external root, the parent of both files and cache, as first recorded by any external
 * getter that gets a usable directory from the Context. Once that root is known, later external
 * calls build their paths from it with mkdirs instead of asking the Context again.
 */
package com.baidu.farmgame.base.io;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class FileDirectoryUtils {
    private static File sFileDir;
    private static File sExternalDir;

    /**
     * 获取APP内部存储中的持久化文件目录，通常是/data/data/package-name/files/目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @return 可能为空
     */
    @Nullable
    public static File getInternalPrivateFilesDir(@NonNull Context context) {
        // The Context is asked again if the cached directory has since been deleted.
        if (sFileDir == null || !sFileDir.exists()) {
            sFileDir = context.getFilesDir();
        }
        return sFileDir;
    }

    /**
     * 获取APP内部存储中的持久化文件某个类型数据的存储目录，通常是/data/data/package-name/files/type目录
     * eg: type = “image” -> /data/data/package-name/files/image目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @param type    type
     * @return 可能为空
     */
    @Nullable
    public static File getInternalPrivateFilesDir(@NonNull Context context,
                                                  @NonNull String type) {
        File root = getInternalPrivateFilesDir(context);
        if (root != null) {
            File file = new File(root, type);
            if (!file.exists()) {
                // The mkdirs result is ignored, so the File is returned even if it could not be
                // created.
                file.mkdirs();
            }
            return file;
        }

        return null;
    }

    /**
     * 获取APP外部存储中的持久化文件目录，通常是/storage/emulated/0/Android/data/package-name/files/目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @return 可能为空
     */
    @Nullable
    public static File getExternalPrivateFilesDir(@NonNull Context context) {
        // Until a root is recorded, the Context's answer is returned directly and may be null; a
        // null answer leaves the root unset, so the next call asks again.
        if (sExternalDir == null) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                // getExternalFilesDir(null) is root/files, so one step up gives the root that the
                // cache getters share.
                sExternalDir = file.getParentFile();
            }
            return file;
        }
        File file = new File(sExternalDir, "files");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取APP外部存储中的持久化文件某个类型数据的存储目录，通常是/storage/emulated/0/Android/data/package-name/files/type目录
     * eg: type = “image” -> /storage/emulated/0/Android/data/package-name/files/image目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @param type null代表无二级目录，目录结构直接为：
     *             /storage/emulated/0/Android/data/package-name/files/
     * @return 可能为空
     */
    @Nullable
    public static File getExternalPrivateFilesDir(@NonNull Context context,
                                                  @Nullable String type) {
        if (sExternalDir == null) {
            File file = context.getExternalFilesDir(type);
            // For a non-empty type the result is root/files/type, which needs two getParentFile
            // steps. With a null or empty type nothing is recorded here, even though the result is
            // root/files.
            if (file != null && !TextUtils.isEmpty(type)) {
                sExternalDir = file.getParentFile().getParentFile();
            }
            return file;
        }
        File file = new File(sExternalDir, "files");
        if (!TextUtils.isEmpty(type)) {
            // For example, type "image" gives root/files/image.
            file = new File(file, type);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取APP外部存储中的缓存文件目录，通常是/storage/emulated/0/Android/data/package-name/cache/目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @return 可能为空
     */
    @Nullable
    public static File getExternalPrivateCacheDir(@NonNull Context context) {
        if (sExternalDir == null) {
            File file = context.getExternalCacheDir();
            if (file != null) {
                sExternalDir = file.getParentFile();
            }
            return file;
        }
        // The external cache directory is root/cache, so the root recorded at step one up matches
        // the one the files getters use. Whichever external getter runs first fixes it for all of
        // them.
        File file = new File(sExternalDir, "cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取APP外部存储中的缓存文件某个类型数据的存储目录，通常是/storage/emulated/0/Android/data/package-name/cache/type目录
     * eg: type = “image” -> /storage/emulated/0/Android/data/package-name/cache/image目录
     * 当应用卸载后，此目录也会被一并删除
     *
     * @param context context
     * @return 可能为空
     */
    @Nullable
    public static File getExternalPrivateCacheDir(@NonNull Context context,
                                                  @NonNull String type) {
        // Null only when the base external cache directory is unavailable.
        File root = getExternalPrivateCacheDir(context);
        if (root != null) {
            File file = new File(root, type);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
        return null;
    }
}
