/*
 * Scene-graph node holding a local transform (position, scale, rotation, skew), a child list kept
 * sorted by z-order, and a running flag for its lifecycle. visit() turns local values into
 * combined ones in transfromer by folding in the parent's transfromer: positions, rotations and
 * skews add, and scales multiply. It then draws children with negative z, then itself, then the
 * rest. A parent's transfromer must be updated before a child reads it, which visit ensures by
 * transforming before it descends. Actions and timers live in the shared CCActionManager and
 * CCScheduler, keyed by node. onEnter and onExit resume or pause them down the tree, and anything
 * added while the node is not running is added paused.
 */
package com.fennelin.plugin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fennelin.plugin.theme.graphic.engine.actions.CCActionManager;
import com.fennelin.plugin.theme.graphic.engine.actions.CCScheduler;
import com.fennelin.plugin.theme.graphic.engine.actions.UpdateCallback;
import com.fennelin.plugin.theme.graphic.engine.actions.base.CCAction;
import com.fennelin.plugin.theme.graphic.engine.protocols.CCRGBAProtocol;
import com.fennelin.plugin.theme.graphic.engine.types.CGPoint;
import com.fennelin.plugin.theme.graphic.engine.types.CGRect;
import com.fennelin.plugin.theme.graphic.engine.types.CGSize;
import com.fennelin.plugin.theme.graphic.engine.types.ccColor3B;
import com.fennelin.plugin.theme.graphic.node.GNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CCNode extends GNode implements CCRGBAProtocol {
	
	/**
	 * Default tag for untagged nodes; getChildByTag(-1) therefore returns the first untagged
	 * child.
	 */
	public static final int kCCNodeTagInvalid = -1;

	/**
	 * Holds the combined values written by the transform* methods; size is the content size times
	 * the absolute combined scale.
	 */
	public static class Transfromer {
		public CGPoint position_;
		public CGSize size;
		public float scaleX_;
		public float scaleY_;
		public float rotation_;
		public float skewX_;
		public float skewY_;
		public int alpha;
		final CCNode owner;

		public Transfromer(CCNode owner) {
			this.owner = owner;
		}

		@Override
		public String toString() {
			return "position_=" + position_ + ",scale=" + CGPoint.ccp(scaleX_, scaleY_).toString() + ",rotation=" + rotation_ + ",skew=" + CGPoint.ccp(skewX_, skewY_).toString() + ",alpha=" + alpha + ",size=" + size.toString();
		}
	}

	protected boolean visible_;
	protected CGPoint position_ = CGPoint.ccp(0, 0);
	protected CGSize contentSize_;
	protected float rotation_;
	protected float scaleX_ = 1.0f, scaleY_ = 1.0f;
	public float skewX_, skewY_;
	protected CCNode parent_;
	protected List<CCNode> children_;
	/**
	 * Reused by getBoundingBox, so every call overwrites the rectangle returned by the previous
	 * one.
	 */
	protected CGRect boundingBox = new CGRect();

	public boolean drawBoundingRect;
	public Paint boundingPaint;

	public Transfromer transfromer;

	private boolean isRunning_;

	/**
	 * Stored as given and passed to Paint.setAlpha, whose range is 0 to 255.
	 */
	int opacity_ = 255;
	ccColor3B color_;
	int zOrder_;

	private int tag_;
	private Object userData;
	
	
	public boolean flipX_;
	
	public boolean flipY_;

	/**
	 * Only updates the field; insertChild calls it before searching, because the comparator reads
	 * zOrder_.
	 */
	private void _setZOrder(int z) {
		zOrder_ = z;
	}

	private void childrenAlloc() {
		// Allocated lazily on the first addChild, so children_ stays null for leaf nodes and most
		// readers check for null.
		children_ = Collections.synchronizedList(new ArrayList<CCNode>(4));
	}

	private void detachChild(CCNode child, boolean doCleanup) {
		// IMPORTANT:
		// -1st do onExit
		// -2nd cleanup
		if (isRunning_)
			child.onExit();

		// If you don't do cleanup, the child's actions and scheduled
		// selectors will not get removed!
		if (doCleanup)
			child.cleanup();

		// set parent nil at the end
		child.setParent(null);

		children_.remove(child);
	}

	// keeps children sorted by z-order; a new child goes after existing ones of equal z-order
	private void insertChild(CCNode node, int z) {
		node._setZOrder(z);

		// binarySearch may land on any child with an equal z, so the loop walks forward past all
		// of them. Example: z orders [-1,0,0,2] and a new z of 0 with a hit at 1 advance the index
		// to 3, and the node is inserted there.
		int index = Collections.binarySearch(children_, node, zOrderComparator);
		if (index >= 0) {
			int length = children_.size();
			CCNode p;
			do {
				p = children_.get(index++);
			} while (index < length && children_.get(index).zOrder_ == p.zOrder_);
		} else {
			// A miss encodes the insertion point as -(point)-1; for example, -3 becomes index 2.
			index = -(index + 1);
		}
		children_.add(index, node);
	}

	private static Comparator<CCNode> zOrderComparator = new Comparator<CCNode>() {
		@Override
		public int compare(CCNode node, CCNode node2) {
			return node.zOrder_ - node2.zOrder_;
		}
	};

	/**
	 * transfromer is seeded with the local defaults so that draws before the first transform pass
	 * still see sane values.
	 */
	public CCNode(Context ctx) {
		super(ctx);
		transfromer = new Transfromer(this);
		transfromer.rotation_ = rotation_;
		transfromer.scaleX_ = scaleX_;
		transfromer.scaleY_ = scaleY_;
		transfromer.skewX_ = skewX_;
		transfromer.skewY_ = skewY_;
		transfromer.position_ = CGPoint.ccp(position_.x, position_.y);
		transfromer.size = CGSize.zero();
		this.contentSize_ = CGSize.zero();
		this.zOrder_ = 0;
		this.visible_ = true;
		this.tag_ = kCCNodeTagInvalid;
		
		this.color_ = new ccColor3B(ccColor3B.ccWHITE);
		this.drawBoundingRect = false;
		this.children_ = null;
		this.userData = null;

	}

	/**
	 * Keeps the child's current z-order and tag.
	 */
	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder_, child.tag_);
	}

	public CCNode addChild(CCNode child, int zOrder) {
		return addChild(child, zOrder, child.tag_);
	}

	/**
	 * Returns the parent for chaining. A child added to a running parent is entered at once;
	 * otherwise it enters when the parent's onEnter walks the children.
	 */
	public CCNode addChild(CCNode child, int zOrder, int tag) {
		if (children_ == null) {
			childrenAlloc();
		}
		insertChild(child, zOrder);
		child.tag_ = tag;
		child.setParent(this);
		if (isRunning_)
			child.onEnter();
		return this;
	}

	/**
	 * Recursively removes this subtree's actions and timers from the shared managers; children
	 * stay attached.
	 */
	public void cleanup() {
		// actions
		stopAllActions();
		// timers
		unscheduleAllSelectors();

		if (children_ != null) {
			int count = children_.size();
			for (int i = 0; i < count; i++)
				children_.get(i).cleanup();
		}
	}

	/**
	 * Enters the lifecycle lazily on the first draw, so actions queued paused start once the node
	 * is drawn. Subclasses call this first.
	 */
	public void doDraw(Canvas canvas) {
		if (!isRunning_)
			onEnter();

		drawBoundingRect(canvas);
	}

	public void drawBoundingRect(Canvas canvas) {
		if (drawBoundingRect) {
			// The debug paint is built once from a copy of the node paint and is reused after
			// that.
			if (boundingPaint == null) {
				boundingPaint = new Paint(paint);
				boundingPaint.setStyle(Paint.Style.STROKE);
				boundingPaint.setStrokeWidth(getDPX(2f));
				boundingPaint.setColor(Color.RED);
			}
			CGRect r = getBoundingBox();
			canvas.drawRect(r.origin.x, r.origin.y, r.origin.x + r.size.width, r.origin.y + r.size.height, boundingPaint);			
		}
	}

	public void drawBoundingRect(boolean show) {
		this.drawBoundingRect = show;
	}

	/**
	 * Live reference to the combined position; it is current only after transform or
	 * transformPosition has run.
	 */
	public CGPoint getAbsolutePos() {
		return transfromer.position_;
	}

	public CCAction getAction(int tag) {
		return CCActionManager.sharedManager().getAction(tag, this);
	}

	public int getAlpha() {
		return opacity_;
	}

	/**
	 * When the combined x is exactly 0, the box uses the local position and the unscaled size.
	 * Otherwise it is centred half a content size past the combined position and scaled about that
	 * centre. Example: position (100,50), content 40x20, scale 2 give centre (120,60) and box
	 * (80,40,80,40).
	 */
	public CGRect getBoundingBox() {

		if (transfromer.position_.x == 0) {
			boundingBox.set(position_.x, position_.y, contentSize_.width, contentSize_.height);
			return boundingBox;
		} else {
			float cx = transfromer.position_.x + contentSize_.width / 2;
			float cy = transfromer.position_.y + contentSize_.height / 2;

			float left = cx - (contentSize_.width * transfromer.scaleX_) / 2;
			float right = left + contentSize_.width * transfromer.scaleX_;
			float top = cy - (contentSize_.height * transfromer.scaleY_) / 2;
			float bottom = top + contentSize_.height * transfromer.scaleY_;

			boundingBox.set(left, top, right - left, bottom - top);
			return boundingBox;
		}
	}

	public Paint getBoundingPaint() {
		return boundingPaint;
	}

	public CCNode getChildByTag(int tag) {

		if (children_ != null) {
			int count = children_.size();
			for (int i = 0; i < count; i++) {
				CCNode child = children_.get(i);
				if (child.tag_ == tag)
					return child;
			}
		}
		return null;
	}

	public List<CCNode> getChildren() {
		return children_;
	}

	public ccColor3B getColor() {
		return new ccColor3B(color_);
	}

	/**
	 * This returns a new CGSize, while getContentSizeRef returns the live one that setContentSize
	 * mutates.
	 */
	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	public boolean getFlipX() {
		return this.flipX_;
	}

	public boolean getFlipY() {
		return this.flipY_;
	}

	/**
	 * Returns a copy, so edits to it never reach the node; use setPaint or the setters instead.
	 */
	public Paint getPaint() {
		return new Paint(paint);
	}

	public CCNode getParent() {
		return parent_;
	}

	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public CGPoint getPositionRef() {
		return position_;
	}

	public float getRotation() {
		return rotation_;
	}

	/**
	 * Returns 0 when the two axes differ, for example after setFlipX negates only scaleX_.
	 */
	public float getScale() {
		if (scaleX_ == scaleY_)
			return scaleX_;
		else
			return 0;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public float getSkewX() {
		return skewX_;
	}

	public float getSkewY() {
		return skewY_;
	}

	public int getTag() {
		return tag_;
	}

	/**
	 * These getters recompute from the parent's current transfromer, so they are accurate only
	 * once the parent has been transformed.
	 */
	public CGPoint getTransformPositionValue() {
		transformPosition();
		return CGPoint.ccp(transfromer.position_.x, transfromer.position_.y);
	}

	public float getTransformRotationValue() {
		transformRotation();
		return transfromer.rotation_;
	}

	public CGPoint getTransformScaleValue() {
		transformScale();
		return CGPoint.ccp(transfromer.scaleX_, transfromer.scaleY_);
	}

	public float getTransformScaleXValue() {
		transformScaleX();
		return transfromer.scaleX_;
	}

	public float getTransformScaleYValue() {
		transformScaleY();
		return transfromer.scaleY_;
	}

	public CGPoint getTransformSkewValue() {
		transformSkew();
		return CGPoint.ccp(transfromer.skewX_, transfromer.skewY_);
	}

	public float getTransformSkewXValue() {
		transformSkewX();
		return transfromer.skewX_;
	}

	public float getTransformSkewYValue() {
		transformSkewY();
		return transfromer.skewY_;
	}

	public Transfromer getTransfromer() {
		return transfromer;
	}

	public Object getUserData() {
		return userData;
	}

	public boolean getVisible() {
		return visible_;
	}

	public int getZOrder() {
		return zOrder_;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	public int numberOfRunningActions() {
		return CCActionManager.sharedManager().numberOfRunningActions(this);
	}

	/**
	 * Children enter first, then this node's scheduler and actions resume, and only then is it
	 * marked running.
	 */
	public void onEnter() {

		if (children_ != null) {
			for (CCNode child : children_)
				child.onEnter();
		}
		resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {

		if (children_ != null) {
			for (CCNode child : children_)
				child.onEnterTransitionDidFinish();
		}
	}

	/**
	 * This node pauses before its children, the reverse of onEnter.
	 */
	public void onExit() {
		pauseSchedulerAndActions();
		isRunning_ = false;

		if (children_ != null) {
			for (CCNode child : children_)
				child.onExit();
		}
	}

	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pause(this);
		CCActionManager.sharedManager().pause(this);
	}

	@Override
	public void release() {

		isRunning_ = false;
		onExit();
		cleanup();
		ctx = null;
	}

	/**
	 * Follows the same onExit, cleanup, unparent order as detachChild, but clears the list once at
	 * the end so indices don't shift during the loop.
	 */
	public void removeAllChildren(boolean doCleanup) {

		if (children_ != null) {
			int count = children_.size();
			for (int i = 0; i < count; i++) {
				CCNode child = children_.get(i);
				if (isRunning_)
					child.onExit();
				if (doCleanup)
					child.cleanup();
				child.setParent(null);
			}
			children_.clear();
		}
	}

	/**
	 * Does nothing for a null child or one that is not in this node's list.
	 */
	public void removeChild(CCNode child, boolean doCleanup) {

		if (child != null && children_.contains(child)) {
			detachChild(child, doCleanup);
		}
	}

	public void removeChildByTag(int tag, boolean doCleanup) {

		CCNode child = getChildByTag(tag);
		if (child != null)
			removeChild(child, doCleanup);
	}

	public void removeFromParentAndCleanup(boolean doCleanup) {

		if (parent_ != null)
			parent_.removeChild(this, doCleanup);
	}

	/**
	 * Always cleans up the node's actions and timers; it does nothing without a parent.
	 */
	public void removeSelf() {

		this.removeFromParentAndCleanup(true);
	}

	/**
	 * Removing the child first keeps the list sorted for the binary search in insertChild. The
	 * assert is checked only when assertions are enabled.
	 */
	public void reorderChild(CCNode child, int z) {
		assert (child != null) : "Child must be non-null";
		children_.remove(child);
		insertChild(child, z);
	}

	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resume(this);
		CCActionManager.sharedManager().resume(this);
	}

	/**
	 * The action is added paused if the node isn't running; onEnter resumes it.
	 */
	public CCAction runAction(CCAction action) {
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	public void schedule(UpdateCallback function) {
		this.schedule(function, 0f);
	}

	public void schedule(UpdateCallback function, float interval) {
		// Timers follow the same paused-until-running rule as actions.
		CCScheduler.sharedScheduler().schedule(function, this, interval, !isRunning_);
	}

	public void schedule(String identifier) {
		this.schedule(identifier, 0f);
	}

	public void schedule(String identifier, float interval) {
		CCScheduler.sharedScheduler().schedule(identifier, this, interval, !isRunning_);
	}

	public void scheduleUpdate() {
		scheduleUpdate(0);
	}

	public void scheduleUpdate(int priority) {
		CCScheduler.sharedScheduler().scheduleUpdate(this, priority, !isRunning_);
	}

	public void setAlpha(float alpha) {
		// The cast truncates, so 127.9 becomes 127.
		this.opacity_ = (int) alpha;
		paint.setAlpha(opacity_);
	}

	public void setAlpha(int alpha) {
		this.opacity_ = alpha;
		paint.setAlpha(opacity_);
	}

	public void setBoundingPaint(Paint boundingPaint) {
		this.boundingPaint = boundingPaint;
	}

	public void setColor(ccColor3B color) {
		this.color_ = color;
		// Paint.setColor also replaces the paint's alpha, here with 255; opacity_ is not
		// consulted.
		paint.setColor(Color.argb(255, color.r, color.g, color.b));
	}

	public void setColor(String color) {
		// Color.parseColor throws IllegalArgumentException on an unknown string. color_ is not
		// updated, so getColor keeps the previous colour.
		paint.setColor(Color.parseColor(color));
	}

	public void setContentSize(float width, float height) {
		this.contentSize_.set(width, height);
	}

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setFlipX(boolean flipX) {
		// The sign flips only on a change, so repeated calls with the same value leave scaleX_
		// alone. A later setScaleX replaces the sign while flipX_ stays set.
		if (flipX_ != flipX) {
			flipX_ = flipX;
			scaleX_ = -scaleX_;
		}
	}

	public void setFlipY(boolean flipY) {
		if (flipY_ != flipY) {
			flipY_ = flipY;
			scaleY_ = -scaleY_;
		}
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setParent(CCNode parent) {
		this.parent_ = parent;
	}

	public void setPosition(float x, float y) {
		// Mutates the existing point in place, so references from getPositionRef see the change.
		position_.set(x, y);
	}

	public void setPosition(CGPoint position) {
		setPosition(position.x, position.y);
	}

	public void setRotation(float rot) {
		this.rotation_ = rot;
	}

	public void setScale(float scale) {

		this.scaleY_ = scale;
		scaleX_ = scaleY_;
	}

	public void setScaleX(float x) {

		this.scaleX_ = x;
	}

	public void setScaleY(float y) {

		this.scaleY_ = y;
	}

	public void setSkewX(float skewX) {
		this.skewX_ = skewX;
	}

	public void setSkewY(float skewY) {
		this.skewY_ = skewY;
	}

	public void setTag(int tag) {
		this.tag_ = tag;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void setVisible(boolean visible) {
		this.visible_ = visible;
	}

	public void stopAction(int tag) {
		CCActionManager.sharedManager().removeAction(tag, this);
	}

	public void stopAction(CCAction action) {
		CCActionManager.sharedManager().removeAction(action);
	}

	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	@Override
	public String toString() {
		String s = "<";
		s += "instance of " + this.getClass() + "| Tag = " + tag_ + ">";
		return s;
	}

	/**
	 * The canvas is not used here. Scale runs before size because size reads the combined scale,
	 * and abs keeps flipped nodes' sizes positive (content 40x20 at scale (-2,1) gives 80x20).
	 */
	public void transform(Canvas canvas) {

		transformScale();
		transformSkew();

		transfromer.size.set(contentSize_.width * Math.abs(transfromer.scaleX_), contentSize_.height * Math.abs(transfromer.scaleY_));

		transformPosition();
		transformRotation();
	}

	/**
	 * Only translation is inherited: a parent at (100,50) puts a child at local (10,5) at
	 * (110,55), whatever the parent's scale or rotation.
	 */
	public void transformPosition() {
		float x = position_.x;
		float y = position_.y;

		if (parent_ != null) {
			x += parent_.transfromer.position_.x;
			y += parent_.transfromer.position_.y;
		}

		transfromer.position_.set(x, y);
	}

	public void transformRotation() {
		float rotation = rotation_;

		if (parent_ != null) {
			rotation += parent_.transfromer.rotation_;
		}

		transfromer.rotation_ = rotation;
	}

	/**
	 * Scales multiply, so a parent at 2 and a child at 0.5 give 1.
	 */
	public void transformScale() {
		float scaleX = scaleX_, scaleY = scaleY_;

		if (parent_ != null) {
			scaleX *= parent_.transfromer.scaleX_;
			scaleY *= parent_.transfromer.scaleY_;
		}

		transfromer.scaleX_ = scaleX;
		transfromer.scaleY_ = scaleY;
	}

	public void transformScaleX() {
		float scaleX = scaleX_;

		if (parent_ != null) {
			scaleX *= parent_.transfromer.scaleX_;
		}

		transfromer.scaleX_ = scaleX;
	}

	public void transformScaleY() {
		float scaleY = scaleY_;

		if (parent_ != null) {
			scaleY *= parent_.transfromer.scaleY_;
		}

		transfromer.scaleY_ = scaleY;
	}

	public void transformSkew() {
		float skewX = skewX_, skewY = skewY_;

		if (parent_ != null) {
			skewX += parent_.transfromer.skewX_;
			skewY += parent_.transfromer.skewY_;
		}

		transfromer.skewX_ = skewX;
		transfromer.skewY_ = skewY;
	}

	public void transformSkewX() {
		float skewX = skewX_;

		if (parent_ != null) {
			skewX += parent_.transfromer.skewX_;
		}

		transfromer.skewX_ = skewX;
	}

	public void transformSkewY() {
		float skewY = skewY_;

		if (parent_ != null) {
			skewY += parent_.transfromer.skewY_;
		}

		transfromer.skewY_ = skewY;
	}

	public void unschedule(UpdateCallback function) {
		if (function != null) {
			CCScheduler.sharedScheduler().unschedule(function, this);
		}
	}

	public void unschedule(String identifier) {
		if (identifier != null) {
			CCScheduler.sharedScheduler().unschedule(identifier, this);
		}
	}

	public void unscheduleAllSelectors() {
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
	}

	public void unscheduleUpdate() {
		CCScheduler.sharedScheduler().unscheduleUpdate(this);
	}

	/**
	 * An invisible node skips its whole subtree. transform runs first so children read this node's
	 * updated transfromer.
	 */
	public void visit(Canvas canvas) {
		if (!visible_) {
			return;
		}

		transform(canvas);
		if (children_ != null) {

			// Children are sorted ascending by z, so this loop stops at the first z of 0 or more;
			// size() is re-read on each pass.
			for (int i = 0; i < children_.size(); i++) {
				CCNode child = children_.get(i);
				if (child.zOrder_ < 0) {
					child.visit(canvas);
				} else {
					break;
				}
			}
		}
		doDraw(canvas);
		if (children_ != null) {
			// This pass starts from the beginning again and skips the negative-z children already
			// drawn.
			for (int i = 0; i < children_.size(); i++) {
				CCNode child = children_.get(i);
				if (child.zOrder_ >= 0) {
					child.visit(canvas);
				}
			}
		}
	}

}
