/*
 * Launcher activity of the game: it sets up the AdmobMgr singleton in onCreate, passes each
 * resume, pause and destroy on to it after the engine's own handling, and hands the data URI of
 * the launching intent, and of any later one, to NativeInfo.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.cocos.admob.AdmobMgr;
import com.baidu.cocos.nativeinfo.NativeInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: sets up the ads and keeps the URI that opened the game.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobMgr.getInstance().init(this);
        updateSchemeURI(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, so later reads see it rather
        // than the one that first created the activity.
        setIntent(intent);
        updateSchemeURI(intent);
    }

    private void updateSchemeURI(Intent intent) {
        // An intent without data does not call NativeInfo, so whatever URI it holds stays as it
        // was.
        if (intent != null && intent.getData() != null) {
            NativeInfo.updateSchemeURI(intent.getData().toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobMgr.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobMgr.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobMgr.getInstance().onDestroy();
    }
}
