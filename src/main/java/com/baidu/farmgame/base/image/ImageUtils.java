/*
 * Saves bitmaps to files and decodes image files at reduced size. The JPEG and SD card save
 * methods first check that external storage is mounted and return silently otherwise. The SD card
 * variants create the target directory, then go through compressBmpToFile, which encodes PNG into
 * memory before writing. On errors the stack trace is printed and the file deleted;
 * saveBitmapToFile returns null instead.
 */
package com.baidu.farmgame.base.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.farmgame.base.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * 保存图片为图片
     *
     * @param bitmap
     * @param path
     */
    public static void saveImageAsJPEG(Bitmap bitmap, String path) {
        // Nothing is written, whatever path is given, unless external storage is mounted.
        if (!checkSDCardAvailable()) {
            return;
        }

        File file = new File(path);

        FileOutputStream fout = null;

        try {
            fout = new FileOutputStream(file);

            // With a null bitmap the file has already been created or truncated at this point, so
            // it is left empty.
            if (bitmap != null) {
                // Encodes at quality 50 and flushes only when the encoder reports success.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout)) {
                    fout.flush();
                }
            }
        } catch (FileNotFoundException e) {
            file.delete();
            e.printStackTrace();
        } catch (IOException ie) {
            file.delete();
            ie.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fout);
        }

    }

    /**
     * @param bitmap
     * @param file
     * @param maxSize 目标文件的大小（kb）
     */
    private static void compressBmpToFile(Bitmap bitmap, File file, int maxSize) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            int options = 100;
            // Sizes are compared in whole kilobytes, so 2,100,000 bytes counts as 2050 KB, which
            // is over 2048. Quality is tried at 100, 95 and so on down to 0, and the loop stops
            // once options drops below 0 even if the size is still over maxSize.
            while (baos.toByteArray().length / 1024 > maxSize
                    && options >= 0) {
                baos.reset();// 清空baos
                bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);// 以options质量重新压缩，把压缩后的数据存放到baos中
                options -= 5;// 每次都减少5
            }
            // Writes whatever bytes the last encode produced; any write error deletes the partly
            // written file.
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(baos.toByteArray());
                out.flush();
            } catch (Exception e) {
                file.delete();
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(out);
            }
        } finally {
            IOUtils.closeQuietly(baos);
        }
    }

    /**
     * 保存到SDCard
     *
     * @param bitmap
     */

    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        if (checkSDCardAvailable()) {
            File file = new File(path);
            // Here path names the file itself, so it must contain a directory part for
            // getParentFile to be non-null.
            if (!file.getParentFile()
                    .exists()) {
                file.getParentFile().mkdirs();
            }
            // The 2048 cap is in KB, so 2 MB.
            compressBmpToFile(bitmap, file, 2048);
        }
    }

    /**
     * 保存到SDCard
     *
     * @param bitmap
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path, String imageName) {
        // Here path is the directory and imageName is the file inside it.
        if (checkSDCardAvailable()) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            compressBmpToFile(bitmap, new File(path, imageName), 2048);
        }
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    private static boolean checkSDCardAvailable() {
        // True only for MEDIA_MOUNTED, so a read-only mount also counts as unavailable.
        return android.os.Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 根据宽高 适当缩小
     *
     * @param path
     * @param width
     * @param height
     * @return
     */
    public static Bitmap decodeImageFile(String path, int width, int height) {
        float sampleSize = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass, with inJustDecodeBounds, only fills outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeFile(path, opts);

        // A zero or negative width or height skips scaling, leaving sampleSize at 0.
        if (width > 0 && height > 0) {

            if (opts.outWidth > width || opts.outHeight > height) {
                float scale1, scale2;
                scale1 = (float) opts.outWidth / width;
                scale2 = (float) opts.outHeight / height;
                // The larger ratio wins. For example, a 4000x3000 image fitted into 1000x1000
                // gives ratios 4.0 and 3.0, so sampleSize is 4.0.
                sampleSize = (scale1 < scale2 ? scale2 : scale1);
            }

        }

        opts.inJustDecodeBounds = false;
        // Adding 1 then truncating turns 4.0 into 5, and turns 0 (an image that already fits) into
        // 1, meaning full size.
        opts.inSampleSize = (int) (sampleSize + 1);
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, opts);

    }

    /**
     * Returns the same file whenever no exception occurs, even if compress returns false, and
     * returns null on any exception.
     */
    public static File saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat format, File file, int quality) {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(format, quality, stream);
            stream.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
        }

        return null;
    }

}
