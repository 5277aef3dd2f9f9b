/*
 * Exercises the SNSShare plugin end to end. share opens ShareMenuPop. A tap on an app's row tells
 * the game ClickShareBtn, closes the menu and starts a chooser aimed at that app alone; if the app
 * is missing, a toast shows instead. Each test starts from a 20 by 40 red PNG in the files folder,
 * and Instagram gets a square copy of it under share/.
 */
package com.baidu.cocos.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;
import com.baidu.farmgame.base.image.ImageUtils;
import com.baidu.farmgame.view.ShareMenuPop;

import device.DeviceConsole;
import farmgame.hayday.townfamily.cartoonstory.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics, so the bitmap is really encoded, decoded and drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SNSShareTest extends AppTestCase {
    /**
     * The file provider's files root: shared pictures go out as content URIs under it, not as file
     * paths.
     */
    private static final String FILES_URI = "content://farmgame.hayday.townfamily.cartoonstory.android7.fileprovider/files/";
    /**
     * What the engine receives for any tap on an app row.
     */
    private static final String CLICK = "evalString: invokeCocos('ClickShareBtn','{}')\n";
    private AppActivity activity;
    private String shareJson;

    @Before
    public void launchWithAPicture() {
        // Storage is marked mounted before launch, as on a device with usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = launch();
        // Twice as tall as wide, so the Instagram copy must pad the sides to become square.
        Bitmap tall = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        File image = new File(activity.getFilesDir(), "farm.png");
        ImageUtils.saveBitmapToFile(tall, Bitmap.CompressFormat.PNG, image, 100);
        shareJson = "{\"text\":\"hi\",\"imgPath\":\"" + image.getAbsolutePath() + "\"}";
    }

    private ShareMenuPop share(String json) {
        // The menu is added on the main looper, hence the idle before the lookup, which gives null
        // if no menu was shown.
        assertEquals("", CocosChannel.invokePlugin("SNSShare", "share", json));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getDecorView().findViewById(R.id.share_menu_pop);
    }

    private String tap(int id) {
        return engineScripts(() -> activity.getWindow().getDecorView().findViewById(id).performClick());
    }

    /** The one intent of the chooser that was started, which must go to pkg alone. */
    private Intent sharedTo(String pkg) {
        // The chooser has no initial intents besides its target, so only the one package is
        // reached.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pkg, target.getPackage());
        assertEquals("hi", target.getStringExtra(Intent.EXTRA_TEXT));
        return target;
    }

    @Test
    public void tapOnLineSharesTextAndPictureToLineOnly() throws Exception {
        DeviceConsole.install(ShareKit.PKG_LINE);
        DeviceConsole.install(ShareKit.PKG_TWITTER);
        ShareMenuPop pop = share(shareJson);
        assertEquals(View.VISIBLE, pop.getVisibility());
        // A second share reuses the menu already shown rather than adding another.
        assertSame(pop, share(shareJson));

        assertEquals(CLICK, tap(R.id.line_ll));
        // The menu is hidden with GONE, not removed.
        assertEquals(View.GONE, pop.getVisibility());
        Intent target = sharedTo(ShareKit.PKG_LINE);
        assertEquals("image/*", target.getType());
        // The picture goes out as a content URI of the original file in the files folder.
        assertEquals(Uri.parse(FILES_URI + "farm.png"), target.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutTheAppAToastShowsAndNothingStarts() {
        share(shareJson);
        // Twitter is not installed in this test, yet the tap still reports ClickShareBtn before
        // the toast.
        assertEquals(CLICK, tap(R.id.twitter_ll));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badJsonShowsNothingAndATapBesideTheRowsCloses() {
        assertNull(share("not json"));
        ShareMenuPop pop = share(shareJson);
        // A tap on the content view outside the rows closes the menu without telling the game.
        assertEquals("", tap(R.id.content));
        assertEquals(View.GONE, pop.getVisibility());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAPictureTextIsShared() throws Exception {
        DeviceConsole.install(ShareKit.PKG_TWITTER);
        share("{\"text\":\"hi\"}");
        tap(R.id.twitter_ll);
        Intent target = sharedTo(ShareKit.PKG_TWITTER);
        // With no imgPath the share is plain text and carries no stream.
        assertEquals("text/plain", target.getType());
        assertNull(target.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void instagramGetsASquareCopyWithThePictureCentred() throws Exception {
        DeviceConsole.install(ShareKit.PKG_INSTAGRAM);
        share(shareJson);
        assertEquals(CLICK, tap(R.id.instagram_ll));
        Intent target = sharedTo(ShareKit.PKG_INSTAGRAM);
        // Instagram gets the square copy share/ins_tmp.png, not the original.
        assertEquals(Uri.parse(FILES_URI + "share/ins_tmp.png"), target.getParcelableExtra(Intent.EXTRA_STREAM));

        Bitmap square = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "share/ins_tmp.png").getPath());
        // Worked case: the 20x40 picture is centred on a 40x40 white square, so x from 10 to 29 is
        // red; x=5 and x=34 fall in the white margins and x=20 in the picture.
        assertEquals(40, square.getWidth());
        assertEquals(40, square.getHeight());
        assertEquals(Color.WHITE, square.getPixel(5, 20));
        assertEquals(Color.RED, square.getPixel(20, 20));
        assertEquals(Color.WHITE, square.getPixel(34, 20));
    }
}
