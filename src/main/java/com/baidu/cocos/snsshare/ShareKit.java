/*
 * Builds and launches share intents for three apps, chosen by package name. Each public method
 * calls shareInternal, which asks queryIntent for a chooser limited to installed share activities
 * whose package or class name contains that package. With no match it shows a toast; otherwise it
 * starts the chooser. For the Instagram package, processBitmap first pads the image onto a white
 * square. The toast and activity start are posted to the UI thread, so the shown callers can run
 * on any thread.
 */
package com.baidu.cocos.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.baidu.farmgame.base.common.ThreadUtils;
import com.baidu.farmgame.base.image.ImageUtils;
import com.baidu.farmgame.base.io.FileDirectoryUtils;

import farmgame.hayday.townfamily.cartoonstory.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class ShareKit {

    public static final String PKG_TWITTER = "com.twitter.android";
    public static final String PKG_INSTAGRAM = "com.instagram.android";
    public static final String PKG_LINE = "jp.naver.line.android";

    public static boolean shareTwitter(String text, String imgPath) {
        return shareInternal(text, imgPath, PKG_TWITTER);
    }

    public static boolean shareInstagram(String text, String imgPath) {
        return shareInternal(text, imgPath, PKG_INSTAGRAM);
    }

    public static boolean shareLine(String text, String imgPath) {
        return shareInternal(text, imgPath, PKG_LINE);
    }

    /**
     * True means the chooser launch was posted to the UI thread, not that a share happened. False
     * means there is no context or no matching app.
     */
    private static boolean shareInternal(String text, String imgPath, String pkg) {
        final Context context = AppActivity.getContext();
        if (context == null) {
            return false;
        }

        final Intent intent = queryIntent(text, imgPath, pkg);
        if (intent == null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.share_no_app, Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        // The flag lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
        return true;
    }

    private static Intent queryIntent(String text, String imgPath, String pkg) {
        final Context context = AppActivity.getContext();
        if (context == null) {
            return null;
        }

        final List<Intent> targetShareIntents = new ArrayList<Intent>();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        final List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (resolveInfoList.isEmpty()) {
            return null;
        }

        Intent intent;
        for (ResolveInfo resInfo : resolveInfoList) {
            // A fresh intent per matching activity keeps extras from one target out of the others.
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // Matching is by substring on lowercased names. For example, pkg "com.twitter.android"
            // matches that package and any activity class name containing it. One app with several
            // share activities adds several intents.
            if (resInfo.activityInfo.packageName.toLowerCase().contains(pkg) ||
                    resInfo.activityInfo.name.toLowerCase().contains(pkg)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if (imgPath != null && !imgPath.equals("")) {
                    final File imgFile = new File(imgPath);
                    if (imgFile.exists() && imgFile.isFile()) {

                        String realImgPath = imgPath;
                        // Instagram gets a square copy of the image
                        if (PKG_INSTAGRAM.equals(pkg)) {
                            try {
                                // A null or "" result falls back to the source path, and an
                                // exception keeps the source path because realImgPath was set
                                // before the try.
                                realImgPath = processBitmap(imgPath);
                                if (TextUtils.isEmpty(realImgPath)) {
                                    realImgPath = imgPath;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        intent.setType("image/*");
                        // The file is passed as a content URI from this app's FileProvider, whose
                        // authority ends in ".android7.fileprovider". getUriForFile throws
                        // IllegalArgumentException for a file outside that provider's configured
                        // roots.
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".android7.fileprovider",
                                new File(realImgPath)
                        ));
                    }
                } else {
                    intent.setType("text/plain");
                }
                // Pins each intent to the one app it matched.
                intent.setPackage(resInfo.activityInfo.packageName);
                targetShareIntents.add(intent);
            }
        }

        if (targetShareIntents.isEmpty()) {
            return null;
        }

        // The first target becomes the chooser's main intent and the rest go in
        // EXTRA_INITIAL_INTENTS, so every matched target is offered.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select client to share");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
        return chooserIntent;
    }

    /**
     * Returns the absolute path of a square PNG copy, or null when there is no context, no
     * private directory or no copy was written.
     */
    private static String processBitmap(String imgPath) {
        final Context context = AppActivity.getContext();
        if (context == null) {
            return null;
        }

        final Bitmap srcBitmap = BitmapFactory.decodeFile(imgPath);
        // The square side is the longer edge: an 800x600 image gives an 800x800 canvas.
        final int maxLen = Math.max(srcBitmap.getWidth(), srcBitmap.getHeight());
        // pad the image onto a white square canvas
        final Bitmap newBitmap = Bitmap.createBitmap(maxLen, maxLen, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(newBitmap);
        // Opaque white fill, so the padding comes out white rather than transparent.
        canvas.drawARGB(255, 255, 255, 255);
        // Centred on both axes: 600 high on an 800 canvas gives a y offset of (800-600)/2 = 100,
        // and a tall image gets its white space shared between left and right.
        canvas.drawBitmap(srcBitmap, (maxLen - srcBitmap.getWidth()) / 2, (maxLen - srcBitmap.getHeight()) / 2, new Paint());
        final File imgDir = FileDirectoryUtils.getInternalPrivateFilesDir(context, "/share");
        if (imgDir == null) {
            return null;
        }
        // The name is fixed, so each call replaces the last copy. Deleting first makes the exists
        // check below reflect only this save.
        File tmpIns = new File(imgDir, "ins_tmp.png");
        if (tmpIns.exists()) {
            tmpIns.delete();
        }
        ImageUtils.savePhotoToSDCard(newBitmap, tmpIns.getAbsolutePath());

        // The file's existence is the only sign that the save succeeded.
        return tmpIns.exists() ? tmpIns.getAbsolutePath() : null;
    }
}
