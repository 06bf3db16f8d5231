package com.fennelin.theme.graphic.engine.actions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;

import com.fennelin.theme.graphic.engine.actions.base.CCRepeatForever;
import com.fennelin.theme.graphic.engine.actions.instant.CCCallFunc;
import com.fennelin.theme.graphic.engine.actions.interval.CCDelayTime;
import com.fennelin.theme.graphic.engine.actions.interval.CCFadeIn;
import com.fennelin.theme.graphic.engine.actions.interval.CCFadeOut;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveBy;
import com.fennelin.theme.graphic.engine.actions.interval.CCMoveTo;
import com.fennelin.theme.graphic.engine.actions.interval.CCSequence;
import com.fennelin.theme.graphic.engine.nodes.CCNode;
import com.fennelin.theme.graphic.engine.types.CGPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Actions run by the frame clock, as the sky theme's clouds and unlock feet use them. */
@RunWith(RobolectricTestRunner.class)
public class CCActionManagerTest {

    /** Like the unlock foot: a private class whose callback resets it, stopping its own actions. */
    private static final class Foot extends CCNode {
        int resets;

        Foot(Context context) {
            super(context);
        }

        public void actionOver() {
            resets++;
            setAlpha(255);
            stopAllActions();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void purge() {
        CCActionManager.purgeSharedManager();
        CCScheduler.purgeSharedScheduler();
    }

    private static void tick(float seconds) {
        CCScheduler.sharedScheduler().tick(seconds);
    }

    @Test
    public void cloudMovesOnlyOnceDrawnAndWrapsAroundForever() {
        CCNode cloud = new CCNode(context);
        cloud.setPosition(-5, 20);
        cloud.runAction(CCRepeatForever.action(CCSequence.actions(
                CCMoveBy.action_3(1, CGPoint.ccp(100, 0)), CCMoveTo.action(0, CGPoint.ccp(-5, 20)))));

        tick(0.5f);
        assertEquals(-5, cloud.getPosition().x, 0.001);

        cloud.visit(new Canvas());
        tick(0.5f);
        assertEquals(45, cloud.getPosition().x, 0.001);
        // The move ends at 95, jumps back to -5, and the 0.25 s past the end starts the next round.
        tick(0.75f);
        assertEquals(20, cloud.getPosition().x, 0.001);
        assertEquals(20, cloud.getPosition().y, 0.001);
        assertEquals(1, cloud.numberOfRunningActions());
    }

    @Test
    public void tappedFootFadesOutWaitsFadesInThenResetsOnce() {
        Foot foot = new Foot(context);
        foot.visit(new Canvas());
        foot.runAction(CCSequence.actions(CCFadeOut.action_3(1), CCDelayTime.action_3(3), CCFadeIn.action_3(1),
                CCCallFunc.action(foot, "actionOver")));

        tick(0.5f);
        assertEquals(127, foot.getAlpha());
        tick(0.5f);
        assertEquals(0, foot.getAlpha());
        tick(3.5f);
        assertEquals(127, foot.getAlpha());
        assertEquals(0, foot.resets);
        tick(0.5f);
        assertEquals(1, foot.resets);
        assertEquals(255, foot.getAlpha());
        assertEquals(0, foot.numberOfRunningActions());
        tick(1);
        assertEquals(1, foot.resets);
    }
}
