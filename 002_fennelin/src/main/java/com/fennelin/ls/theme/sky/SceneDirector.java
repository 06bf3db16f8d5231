/*
 * Builds a lock-screen scene out of drawable nodes and routes host events to them. The constructor
 * sets up scaling and the background, attaches a surface view, and fills mNodes in draw order:
 * sky, house, battery, time, tip, unlock. The guide node stays outside that list and is drawn
 * last, on top of everything. Battery, time, missed-call and missed-message updates go to one node
 * each, and touches reach the guide node before the list. Node requests for blur, activity start,
 * unlock and lock image pass straight through to callBack, because this class is the
 * PluginCallBack handed to the tip and unlock nodes.
 */
package com.fennelin.ls.theme.sky;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.fennelin.ls.theme.sky.node.BatteryNode;
import com.fennelin.ls.theme.sky.node.GuideNode;
import com.fennelin.ls.theme.sky.node.HouseNode;
import com.fennelin.ls.theme.sky.node.SkyNode;
import com.fennelin.ls.theme.sky.node.TimeNode;
import com.fennelin.ls.theme.sky.node.TipNode;
import com.fennelin.ls.theme.sky.node.UnLockNode;
import com.fennelin.ls.theme.starry_sky_foot.R;
import com.fennelin.plugin.theme.container.callback.PluginCallBack;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg;
import com.fennelin.plugin.theme.container.service.impl.Weather;
import com.fennelin.theme.graphic.gl.GDirector;
import com.fennelin.theme.graphic.gl.GSurfaceView;
import com.fennelin.theme.graphic.node.INode;
import com.fennelin.theme.graphic.util.GlobalScale;
import com.fennelin.theme.graphic.util.debug.DrawUtils;

import java.util.ArrayList;
import java.util.List;

public final class SceneDirector extends GDirector implements PluginCallBack {
    /**
     * List order is draw order, with the first entry at the bottom, and the reverse of touch
     * priority.
     */
    private List<INode> mNodes = new ArrayList<INode>();
    private FrameLayout rootLayout;
    private TipNode tipNode;
    private BatteryNode batteryNode;
    private TimeNode timeNode;
    private UnLockNode unLockNode;
    private GuideNode guideNode;
    /**
     * Set by release so that onTouch ignores events once the node fields have been nulled.
     */
    private boolean isDestory;


    public SceneDirector(Context ctx) {
        super(ctx);
        initParams();
    }

    @Override
    public void release() {
        isDestory = true;
        for (INode node : mNodes) {
            node.release();
        }
        // After this the forwarding methods below have no targets, so the host must stop sending
        // events once release has run.
        rootLayout = null;
        timeNode = null;
        batteryNode = null;
        tipNode = null;
        unLockNode = null;
        guideNode = null;
    }

    private void initParams() {
        DrawUtils.init(ctx);
        // Scale is set up from the background drawable before any node is built, because the nodes
        // lay themselves out in their constructors.
        GlobalScale.initGlobalScale(ctx, R.drawable.background);
        rootLayout = new FrameLayout(ctx);
        rootLayout.setBackgroundResource(R.drawable.background);
        attachInView(new GSurfaceView(ctx, true));
        mNodes.add(new SkyNode(ctx));
        mNodes.add(new HouseNode(ctx));
        batteryNode = new BatteryNode(ctx);
        mNodes.add(batteryNode);
        timeNode = new TimeNode(ctx);
        mNodes.add(timeNode);
        // Tip and unlock nodes get this director as their callback, so their requests return
        // through the PluginCallBack methods below.
        tipNode = new TipNode(ctx, this);
        mNodes.add(tipNode);
        unLockNode = new UnLockNode(ctx, this);
        mNodes.add(unLockNode);
        // GuideNode reads unLockNode's foot sprites, so it has to be built after unLockNode. It is
        // not added to mNodes, because doDraw and onTouch handle it on their own.
        guideNode = new GuideNode(ctx, unLockNode);
    }

    @Override
    public void onSurfaceCreated(SurfaceView surfaceView) {
    }

    public void onBatteryChange(String elec, boolean isCharging) {
        batteryNode.onBatteryChange(elec, isCharging);
    }

    public void missedCall(int misCalls) {
        tipNode.onMissedCall(misCalls);
    }

    public void missedMsg(List<LockMissedMsg.MsgBean> msgList) {
        // Only the message count reaches the tip node.
        tipNode.onMissedMsg(msgList.size());
    }

    public void onTimeChange() {
        timeNode.onTimeChange();
    }

    public void onWeatherChange(Weather weather) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean touch;
        if (isDestory) {
            touch = false;
        } else if (guideNode.onTouch(event)) {
            touch = true;
        } else {
            touch = true;
            // The loop walks from last to first, so the node drawn on top gets the first chance,
            // and it stops at the first node that consumes the event.
            for (int i = mNodes.size() - 1; i >= 0; i--) {
                INode node = mNodes.get(i);
                if (node.onTouch(event)) {
                    touch = true;
                    break;
                }
            }
        }
        return touch;
    }

    @Override
    public void restoreUnlockBar() {
        unLockNode.restoreUnlockBar();
    }

    @Override
    public void doDraw(Canvas canvas) {
        for (INode node : mNodes) {
            node.doDraw(canvas);
        }
        // The guide is drawn after every node so its overlay covers the scene. The inherited
        // hasShowGuide flag gates it.
        if (!hasShowGuide) {
            guideNode.doDraw(canvas);
        }
    }

    @Override
    public Bitmap requestBlurBitmap(String path, Bitmap bitmap, Object... args) {
        return callBack.requestBlurBitmap(path, bitmap, args);
    }

    @Override
    public void requestStartAct(StartActRequest startAct, Object... args) {
        callBack.requestStartAct(startAct, args);
    }

    @Override
    public void requestUnlock() {
        callBack.requestUnlock();
    }

    @Override
    public void switchLockImg(LockImgEntity lockImgEntity) {
        callBack.switchLockImg(lockImgEntity);
    }


    @Override
    public View getPluginView() {
        // The base class's surface view is nested in rootLayout, which carries the background
        // drawable, and the layout is returned as the plugin view.
        View view = super.getPluginView();
        rootLayout.addView(view);
        return rootLayout;
    }
}
