/*
 * Android Application subclass that, at process start, opens the preferences store, initializes
 * stats with a fixed version string and registers the Cocos channel plugins, keeping a static
 * self-reference for global Context lookup.
 */
package com.baidu.farmgame;

import android.app.Application;
import android.content.Context;

import com.baidu.cocos.CocosChannel;
import com.baidu.farmgame.base.cache.SPKit;
import com.baidu.farmgame.common.StatsProvider;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        SPKit.init(this);
        StatsProvider.get().init(this, "2.0");
        CocosChannel.registerPlugins(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here because attachBaseContext runs before onCreate, so getContext is non-null from
        // then on.
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
