/*
 * Drives AdmobMgr through the Admob plugin and the activity. It covers the rewarded video's
 * loading, play and close events as the engine sees them, and the bottom banner's show and hide on
 * the main looper. It also checks that each AppActivity lifecycle call reaches the manager.
 */
package com.baidu.cocos.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.AppTestCase;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AdmobTest extends AppTestCase {

    @Test
    public void rewardedVideoLoadsThenPlaysWithReward() {
        launch();
        // The first show finds no ad ready yet, so it only tells the game that the video is still
        // loading.
        assertEquals("evalString: invokeCocos('RewardVideoIsLoading','{}')\n",
                engineScripts(() -> CocosChannel.invokePlugin("Admob", "showRewardedVideo", "")));

        // Two seconds of simulated main-looper time let the pending load complete before the next
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once loaded, the show plays through and closes with canGetReward true.
        assertEquals("evalString: invokeCocos('OnRewardVideoClose','{\"canGetReward\":true}')\n",
                engineScripts(() -> CocosChannel.invokePlugin("Admob", "showRewardedVideo", "")));
        // Played once: the next show waits for a new load.
        assertTrue(engineScripts(() -> CocosChannel.invokePlugin("Admob", "showRewardedVideo", ""))
                .contains("RewardVideoIsLoading"));
    }

    @Test
    public void closeWithoutRewardReportsFalse() {
        launch();
        // Closing straight after a show, with no reward earned, reports canGetReward false.
        AdmobMgr.getInstance().showRewardedVideo();
        assertTrue(engineScripts(() -> AdmobMgr.getInstance().onRewardedVideoAdClosed())
                .contains("invokeCocos('OnRewardVideoClose','{\"canGetReward\":false}')"));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        AppActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is the last child of the content view, placed with bottom gravity.
        LinearLayout banner = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        CocosChannel.invokePlugin("Admob", "showBannerAd", "");
        // Banner changes are posted to the main looper, so it is idled before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Shown again once loaded: the same banner stays.
        View first = banner.getChildAt(0);
        CocosChannel.invokePlugin("Admob", "showBannerAd", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
        assertEquals(first, banner.getChildAt(0));

        CocosChannel.invokePlugin("Admob", "hideBannerAd", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding makes the container invisible and removes its AdView.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        // Hidden before its load completes, then shown again: a fresh banner.
        CocosChannel.invokePlugin("Admob", "showBannerAd", "");
        CocosChannel.invokePlugin("Admob", "hideBannerAd", "");
        CocosChannel.invokePlugin("Admob", "showBannerAd", "");
        // With no idle between the three calls, they run in order on this idle, and the container
        // ends up with exactly one AdView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void activityLifecycleReachesAdmobMgr() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The singleton field is swapped for a recording subclass before the activity exists, so
        // init in onCreate and the lifecycle calls all land on it.
        Field instance = AdmobMgr.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, new AdmobMgr() {
            @Override
            public void onResume() {
                calls.add("resume");
                super.onResume();
            }

            @Override
            public void onPause() {
                calls.add("pause");
                super.onPause();
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
                super.onDestroy();
            }
        });
        // setup runs create, start and resume, so one call of each kind is expected, in lifecycle
        // order.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        assertEquals(List.of("resume", "pause", "destroy"), calls);
    }
}
