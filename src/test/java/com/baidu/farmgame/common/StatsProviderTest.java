/*
 * Checks StatsProvider's uid: it is made once, stored in SPKit under uid, and replaced when it is
 * not an uppercase UUID. It also checks the first-launch time, which is kept across init calls,
 * and isNew, which turns from 0 to 1 once more than a day has passed.
 */
package com.baidu.farmgame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.farmgame.AppTestCase;
import com.baidu.farmgame.base.cache.SPKit;
import com.baidu.farmgame.base.common.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StatsProviderTest extends AppTestCase {

    @Test
    public void uidIsMadeOnceAndAnInvalidOneReplaced() {
        String uid = StatsProvider.get().getUid();
        assertEquals(uid, StatsProvider.get().getUid());
        assertEquals(uid, SPKit.getString("uid", null));

        // A lowercase copy fails the uppercase UUID check, so a new uid is made instead of reusing
        // it.
        SPKit.setString("uid", uid.toLowerCase());
        String replaced = StatsProvider.get().getUid();
        assertNotEquals(uid.toLowerCase(), replaced);
        assertTrue(replaced.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
    }

    @Test
    public void firstLaunchIsKeptAndIsNewTurnsAfterADay() {
        long firstTs = SPKit.getLong("firstTs", 0);
        // firstTs was set when the app started for this test, so it lies within a day of now and
        // isNew is 0.
        assertTrue(Math.abs(System.currentTimeMillis() - firstTs) < TimeUtil.DAY);
        assertEquals(0, StatsProvider.get().isNew());

        StatsProvider.get().init(RuntimeEnvironment.getApplication(), "2.0");
        assertEquals(firstTs, SPKit.getLong("firstTs", 0));

        // A day and a minute ago is just past the threshold, so isNew gives 1.
        SPKit.setLong("firstTs", System.currentTimeMillis() - TimeUtil.DAY - 60 * 1000);
        assertEquals(1, StatsProvider.get().isNew());
    }
}
