/*
 * Shows a share menu inside a parent view group and forwards taps on its LINE, Twitter and
 * Instagram rows to a Callback. showPop reuses a menu already attached under R.id.share_menu_pop,
 * or inflates and adds a new one. It then sets the callback and makes the menu visible. Every
 * click, including one on the content area, hides the menu by setting it GONE. Every click path
 * reports the tap to the Sensors Data tracker.
 */
package com.baidu.farmgame.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import farmgame.hayday.townfamily.cartoonstory.R;

/**
 *<p>分享按钮组</p>
 *
 */
public class ShareMenuPop extends RelativeLayout implements View.OnClickListener {

    public ShareMenuPop(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.pop_share_menu, this);
        findViewById(R.id.line_ll).setOnClickListener(this);
        findViewById(R.id.twitter_ll).setOnClickListener(this);
        findViewById(R.id.instagram_ll).setOnClickListener(this);
        // A tap on the content area matches no share id in onClick, so it only closes the menu.
        findViewById(R.id.content).setOnClickListener(this);
    }

    private void dismiss() {
        setVisibility(GONE);
    }

    private Callback callback;

    public ShareMenuPop callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public static ShareMenuPop showPop(Activity activity, ViewGroup parent, Callback callback) {
        // Looking up the id first stops repeated calls from stacking several menus in parent.
        ShareMenuPop pop = parent.findViewById(R.id.share_menu_pop);
        if (pop == null) {
            pop = new ShareMenuPop(activity);
            pop.setId(R.id.share_menu_pop);
            parent.addView(pop);
        }
        // Replaces any earlier callback, so only the latest caller is notified.
        pop.callback(callback).setVisibility(VISIBLE);
        return pop;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // With no callback set, any tap only closes the menu and records the click.
        if(callback == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.line_ll) {
            callback.shareLine();
        } else if (id == R.id.twitter_ll) {
            callback.shareTwitter();
        } else if (id == R.id.instagram_ll) {
            callback.shareInstagram();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface Callback {
        void shareLine();
        void shareTwitter();
        void shareInstagram();
    }
}
