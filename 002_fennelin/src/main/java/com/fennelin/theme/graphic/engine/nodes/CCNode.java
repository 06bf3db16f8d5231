/*
 * Implements a scene-graph node: each node keeps local position, scale, skew and rotation, and
 * transform() folds them into transfromer using the parent's already-computed transfromer.
 * Children are kept in a list sorted by zOrder. visit draws negative-z children first, then the
 * node itself, then the rest; onTouch walks them in reverse so the top-most child is tested first.
 * Actions and timers are delegated to the shared CCActionManager and CCScheduler. onEnter and
 * onExit resume or pause them and flip isRunning_, and the first doDraw triggers onEnter.
 */
package com.fennelin.theme.graphic.engine.nodes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.fennelin.theme.graphic.engine.actions.CCActionManager;
import com.fennelin.theme.graphic.engine.actions.CCScheduler;
import com.fennelin.theme.graphic.engine.actions.UpdateCallback;
import com.fennelin.theme.graphic.engine.actions.base.CCAction;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseBitmapDecoder;
import com.fennelin.theme.graphic.engine.nodes.impl.helper.scale.BaseDimenSize;
import com.fennelin.theme.graphic.engine.protocols.CCRGBAProtocol;
import com.fennelin.theme.graphic.engine.types.CGPoint;
import com.fennelin.theme.graphic.engine.types.CGRect;
import com.fennelin.theme.graphic.engine.types.CGSize;
import com.fennelin.theme.graphic.engine.types.ccColor3B;
import com.fennelin.theme.graphic.node.GNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** 
 * CCNode是所有显示对象的基类
 */
public class CCNode extends GNode implements CCRGBAProtocol {

	/**
	 * Holds per-frame world values: scale is multiplied and position, skew and rotation are added
	 * along the parent chain. size is the content size times the absolute scale.
	 */
	public class Transfromer {
		public CGPoint position_;
		public float rotation_, scaleX_, scaleY_, skewX_, skewY_;
		public int alpha;
		public CGSize size;

		@Override
		public String toString() {
			return "position_=" + position_ + ",scale=" + CGPoint.ccp(scaleX_, scaleY_).toString() + ",rotation="
					+ rotation_ + ",skew=" + CGPoint.ccp(skewX_, skewY_).toString() + ",alpha=" + alpha + ",size="
					+ size.toString();
		}
	}

	public Transfromer getTransfromer() {
		return transfromer;
	}

	//边框paint
	public Paint boundingPaint;

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public Paint getPaint() {
		// Returns a copy, so changing it does not affect drawing; use getPaintRef to change the
		// live paint.
		return new Paint(paint);
	}

	public Paint getPaintRef() {
		return paint;
	}

	public void setBoundingPaint(Paint paint) {
		this.boundingPaint = paint;
	}

	public Paint getBoundingPaint() {
		return boundingPaint;
	}

	//是否需要画边框
	public boolean drawBoundingRect;

	/**
	 * 边框是否绘制
	 * @param drawBoundingRect
	 */
	public void drawBoundingRect(boolean drawBoundingRect) {
		this.drawBoundingRect = drawBoundingRect;
	}

	//相对自身的属性
	public float getRotation() {
		return rotation_;
	}

	public void setRotation(float rot) {
		rotation_ = rot;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public void setScaleX(float sx) {
		this.scaleX_ = sx;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setScaleY(float sy) {
		this.scaleY_ = sy;
	}

	public void setScale(float s) {
		scaleY_ = s;
		scaleX_ = s;
	}

	/**
	 * 获取统一缩放值
	 * @return x与y缩放相同时返回此值，否则返回0.0f
	 */
	public float getScale() {
		// For example, scales of 2 and 2 return 2, but 2 and 3 return 0. After only one axis is
		// flipped, the signs differ and 0 is also returned.
		return scaleX_ == scaleY_ ? scaleX_ : 0.0f;
	}

	public void setSkewX(float s) {
		this.skewX_ = s;
	}

	public float getSkewX() {
		return this.skewX_;
	}

	public void setSkewY(float s) {
		this.skewY_ = s;
	}

	public float getSkewY() {
		return this.skewY_;
	}

	/**
	 * 变形值，根据父子级对象的改变而改变，只是值，并不更新
	 */
	public Transfromer transfromer;

	/** rotation angle */
	protected float rotation_;
	/** 缩放 */
	protected float scaleX_, scaleY_;
	/** 歪斜值，横坐标按y移x，竖坐标按x移y */
	public float skewX_, skewY_;
	/** 是否[x/y]反转 */
	public boolean flipX_, flipY_;

	/** opicity: 0 -255, 0 is transparent */
	int opacity_ = 255;

	/** position of the node */
	protected CGPoint position_;

	/** 起始点 */
	protected CGPoint startPosition_;

	/**
	 * Color: conforms with CCRGBAProtocol protocol
	 */
	ccColor3B color_ = new ccColor3B(ccColor3B.ccWHITE);

	public CCNode(Context ctx) {
		this(ctx, null, null);
	}

	public CCNode(Context ctx, BaseBitmapDecoder bitmapDecoder, BaseDimenSize baseDimenSize) {
		super(ctx, bitmapDecoder, baseDimenSize);

		//初始化变换对象
		transfromer = new Transfromer();

		//复制父级变形值为，0
		rotation_ = 0;
		// The transfromer starts as a mirror of these identity values, so a node that has not been
		// transformed yet reports no scale, skew or offset.
		scaleX_ = scaleY_ = 1;
		skewX_ = skewY_ = 0;
		position_ = CGPoint.ccp(0.0F, 0.0F);
		startPosition_ = CGPoint.ccp(0.0F, 0.0F);
		isRunning_ = false;

		//复制值给变形值
		transfromer.rotation_ = rotation_;
		transfromer.scaleX_ = scaleX_;
		transfromer.scaleY_ = scaleY_;
		transfromer.skewX_ = skewX_;
		transfromer.skewY_ = skewY_;
		//复制普通值给绝对值
		transfromer.position_ = CGPoint.ccp(position_.x, position_.y);
		transfromer.size = CGSize.zero();

		contentSize_ = CGSize.zero();
		zOrder_ = 0;
		visible_ = true;
		// A tag of -1 marks an untagged node, so getChildByTag(-1) finds the first untagged child.
		tag_ = kCCNodeTagInvalid;
		// children (lazy allocs)
		children_ = null;

		// userData is always inited as nil
		userData = null;
	}

	//SIZE
	/** 大小 */
	protected CGSize contentSize_;

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setContentSize(float w, float h) {
		// The size is mutated in place, so a reference from getContentSizeRef sees the change;
		// getContentSize returns a copy.
		contentSize_.set(w, h);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize_.width, contentSize_.height);
	}

	public CGSize getContentSizeRef() {
		return contentSize_;
	}

	protected CGRect boundingBox = new CGRect();

	/**
	 * 返回一个边框点
	 * @return 这里是移动了中心点
	 */
	public CGRect getBoundingBox() {
		// While the absolute x is exactly 0, which includes before the first transform, the box is
		// the local position with unscaled size. Otherwise it is the content rectangle scaled
		// about its centre. Example: absolute (10,20), size 100x40, scale 2 gives centre (60,40)
		// and a box of (-40,0) with size 200x80. The same CGRect instance is returned each time
		// and is overwritten by the next call.
		if (transfromer.position_.x == 0) {
			boundingBox.set(position_.x, position_.y, //起始x
					contentSize_.width, contentSize_.height//w和h
					);
			return boundingBox;

		} else {
			float centerX = transfromer.position_.x + contentSize_.width / 2;
			float centerY = transfromer.position_.y + contentSize_.height / 2;
			float left = centerX - contentSize_.width * transfromer.scaleX_ / 2;
			float right = left + contentSize_.width * transfromer.scaleX_;
			float top = centerY - contentSize_.height * transfromer.scaleY_ / 2;
			float bottom = top + contentSize_.height * transfromer.scaleY_;
			boundingBox.set(left, top, //起始x,y
					(right - left), (bottom - top)//w和h
					);
			return boundingBox;
		}
	}

	//Position
	/** position of the node */
	public CGPoint getPosition() {
		return CGPoint.make(position_.x, position_.y);
	}

	public CGPoint getPositionRef() {
		return position_;
	}

	/** 获取当前绝对位置 */
	public CGPoint getAbsolutePos() {
		// Returns the live point, which is only as current as the last transformPosition call.
		return transfromer.position_;
	}

	public void setPosition(CGPoint pnt) {
		setPosition(pnt.x, pnt.y);
	}

	/** 设置开始值，也是启动时当前点 */
	public void setStartPosition(float x, float y) {
		startPosition_.set(x, y);
		// resetPosition later copies this start point back into position_.
		setPosition(x, y);
	}

	public CGPoint getStartPositionRef() {
		return startPosition_;
	}

	public void setPosition(float x, float y) {
		position_.set(x, y);
	}

	/** 重置位置 */
	public void resetPosition() {
		position_.set(startPosition_);
	}

	/** 是否是可见的 */
	protected boolean visible_;

	public boolean getVisible() {
		return visible_;
	}

	public void setVisible(boolean visible) {
		visible_ = visible;
	}

	public CCNode getParent() {
		return parent_;
	}

	/** 当被添加到其它节点上后同时设定为该节点的父级对象 */
	public void setParent(CCNode parent) {
		parent_ = parent;
	}

	protected CCNode parent_;

	private int tag_;

	public int getTag() {
		return tag_;
	}

	/** 设置索引 */
	public void setTag(int tag) {
		this.tag_ = tag;
	}

	/****************普通************************/
	/** 该节点在当前的级数 <0:{@link #children_}前面， >=0:{@link #children_}后面 */
	private int zOrder_;

	public int getZOrder() {
		return zOrder_;
	}

	/** 具体设置参数 */
	private void _setZOrder(int z) {
		zOrder_ = z;
	}

	/** array of children */
	protected List<CCNode> children_;

	/** 获取所有子项 **/
	public List<CCNode> getChildren() {
		return children_;
	}

	/** user data field */
	private Object userData;

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public boolean isRunning() {
		return isRunning_;
	}

	private boolean isRunning_ = false; // # 是否正在运行

	//setter and getter of protocols
	/** conforms with CCRGBAProtocol protocol */
	public void setColor(ccColor3B color) {
		color_ = color;
		//同时设置paint颜色
		paint.setColor(Color.argb(opacity_, color.r, color.g, color.b));
	}

	public ccColor3B getColor() {
		return new ccColor3B(color_);
	}

	public void setColor(String colorString) {
		// Only the paint changes here; color_ and opacity_ are left as they were. Color.parseColor
		// throws IllegalArgumentException for a string it cannot parse.
		paint.setColor(Color.parseColor(colorString));
	}

	public int getAlpha() {
		return opacity_;
	}

	/** 设置透明值 */
	public void setAlpha(int opacity) {
		opacity_ = opacity;
		paint.setAlpha(opacity_);
	}

	public void setAlpha(float opacity) {
		// The cast truncates, so 127.9 becomes 127.
		opacity_ = (int) opacity;
		paint.setAlpha(opacity_);
	}

	/********************普通**********************/

	final public static int kCCNodeTagInvalid = -1;

	/******************TAG************************/
	private static Comparator<CCNode> zOrderComparator = new Comparator<CCNode>() {
		public int compare(CCNode o1, CCNode o2) {
			// Gives ascending zOrder, the order that insertChild's binary search and visit's early
			// break depend on.
			return o1.zOrder_ - o2.zOrder_;
		}

	};

	/****************
	 * Actions
	 *******************/
	/**
	 * 运行指定动作
	 * @param action 指定的动作
	 * @return 指定的动作
	 * @see CCAction
	 */
	public CCAction runAction(CCAction action) {
		// The third argument is true while the node is not running. onEnter later calls resume for
		// this node on the same manager.
		CCActionManager.sharedManager().addAction(action, this, !isRunning_);
		return action;
	}

	/**
	 * 停止所有动画
	 */
	public void stopAllActions() {
		CCActionManager.sharedManager().removeAllActions(this);
	}

	/**
	 * 停止指定动画
	 */
	public void stopAction(CCAction action) {
		CCActionManager.sharedManager().removeAction(action);
	}

	/**
	 * 停止指定动画
	 */
	public void stopAction(int tag) {
		CCActionManager.sharedManager().removeAction(tag, this);
	}

	/**
	 * 获得指定的动画
	 */
	public CCAction getAction(int tag) {
		return CCActionManager.sharedManager().getAction(tag, this);
	}

	/**
	 * 获得正在运行的动画数
	 */
	public int numberOfRunningActions() {
		return CCActionManager.sharedManager().numberOfRunningActions(this);
	}

	/****************
	 * SELECTOR
	 *******************/
	/**
	 * 设置更新状态以接受update事件
	 */
	public void scheduleUpdate() {
		scheduleUpdate(0);
	}

	/**
	 * 意义如上，是多参的
	 */
	public void scheduleUpdate(int priority) {
		// As with actions, the third argument follows !isRunning_, and onEnter later resumes this
		// node on the scheduler.
		CCScheduler.sharedScheduler().scheduleUpdate(this, priority, !isRunning_);
	}

	/**
	 * 定时器停止更新
	 */
	public void unscheduleUpdate() {
		CCScheduler.sharedScheduler().unscheduleUpdate(this);
	}

	/**
	 * 相当于interval参数为0的定时器
	 */
	public void schedule(String selector) {
		schedule(selector, 0);
	}

	/**
	 * 设置定时器，参数如下
	 * @param selector 绑定的函数
	 * @param interval 触发间隔，设置为0相当于每帧更新
	 */
	public void schedule(String selector, float interval) {
		CCScheduler.sharedScheduler().schedule(selector, this, interval, !isRunning_);

	}

	/**
	 * 同上
	 */
	public void schedule(UpdateCallback callback) {
		schedule(callback, 0);
	}

	/**
	 * 同上
	 */
	public void schedule(UpdateCallback callback, float interval) {
		CCScheduler.sharedScheduler().schedule(callback, this, interval, !isRunning_);

	}

	/**
	 * 停止定时器
	 */
	public void unschedule(String selector) {
		// A null selector is ignored instead of being passed to the scheduler.
		if (selector != null) {
			CCScheduler.sharedScheduler().unschedule(selector, this);
		}
	}

	public void unschedule(UpdateCallback callback) {
		if (callback != null) {
			CCScheduler.sharedScheduler().unschedule(callback, this);
		}
	}

	/**
	 * 停止所有定时器
	 */
	public void unscheduleAllSelectors() {
		CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
	}

	/**
	 * 继续调度器、动作管理器
	 */
	public void resumeSchedulerAndActions() {
		CCScheduler.sharedScheduler().resume(this);
		CCActionManager.sharedManager().resume(this);
	}

	/**
	 * 暂停正在运行的调度器、动作管理器
	 */
	public void pauseSchedulerAndActions() {
		CCScheduler.sharedScheduler().pause(this);
		CCActionManager.sharedManager().pause(this);
	}

	/********************
	 * Draw
	 ********************/
	private void childrenAlloc() {
		//线程安全的操作，但是使用未优化
		children_ = Collections.synchronizedList(new ArrayList<CCNode>(4));
	}

	private void insertChild(CCNode node, int z) {
		//设置z层级
		node._setZOrder(z);
		//实际的插入操作
		//用二分找z层级
		int ind = Collections.binarySearch(children_, node, zOrderComparator);
		//如果要加进去的索引是正数，就要向后找多余一样的z层级，得到最后的位置，且返回中有z层级分析出
		if (ind >= 0) {
			int size = children_.size();
			CCNode prev;
			do {
				prev = children_.get(ind);
			} while (++ind < size && children_.get(ind).zOrder_ == prev.zOrder_);
		} else {
			//负数是下一个索引取反
			ind = -(ind + 1);
		}

		children_.add(ind, node);
	}

	/**
	 * 进行嵌套绘制
	 * @param canvas
	 */
	public void visit(Canvas canvas) {
		//为什么转换要写在visible_的内部，因为不可见的时候转换是无意义的，且是低效率的
		if (visible_) {
			// Runs before any child visits, because each child's transform reads this node's
			// transfromer.
			transform(canvas);

			//循环外部，子级绘制
			if (children_ != null) {
				for (int i = 0; i < children_.size(); i++) {
					CCNode child = children_.get(i);
					if (child.zOrder_ >= 0) {
						// Children are sorted, so the first non-negative z ends the negative
						// group, which is drawn under this node.
						break;
					}
					child.visit(canvas);
				}
			}
			this.doDraw(canvas);

			if (children_ != null) {
				for (int i = 0; i < children_.size(); i++) {
					CCNode child = children_.get(i);
					if (child.zOrder_ >= 0) {
						// This loop scans the whole list but draws only z >= 0 children, on top of
						// this node.
						child.visit(canvas);
					}
				}
			}
		}

	}

	/**
	 * 绘制边框
	 * @param canvas
	 */
	public void drawBoundingRect(Canvas canvas) {
		if (drawBoundingRect) {
			// The border paint is created once, copied from the node paint and changed to a red
			// 2dp stroke. A paint set through setBoundingPaint is used as given.
			if (boundingPaint == null) {
				boundingPaint = new Paint(paint);
				boundingPaint.setStyle(Paint.Style.STROKE);
				boundingPaint.setStrokeWidth(getDPX(2.0F));
				boundingPaint.setColor(Color.RED);
			}
			CGRect rect = getBoundingBox();
			canvas.drawRect(rect.origin.x, rect.origin.y, rect.origin.x + rect.size.width, rect.origin.y
					+ rect.size.height, boundingPaint);
		}
	}

	/**
	 * 根据模式的不同变形
	 * @param canvas
	 */
	public void transform(Canvas canvas) {
		// Scale and skew are computed before the size, and Math.abs keeps the size positive when a
		// flip makes a scale negative. The parent's transfromer must already be updated this
		// frame, which visit guarantees.
		transformScale();
		transformSkew();
		transfromer.size.set(contentSize_.width * Math.abs(transfromer.scaleX_), contentSize_.height
				* Math.abs(transfromer.scaleY_));
		transformPosition();
		transformRotation();
	}

	public void transformPosition() {
		float x = position_.x;
		float y = position_.y;
		if (parent_ != null) {
			//具体数据是之间加和
			x += parent_.transfromer.position_.x;
			y += parent_.transfromer.position_.y;
		}
		transfromer.position_.set(x, y);
	}

	public CGPoint getTransformPositionValue() {
		transformPosition();
		// The getTransform...Value methods recompute from the parent first and then return a fresh
		// copy or primitive.
		return CGPoint.ccp(transfromer.position_.x, transfromer.position_.y);
	}

	public void transformScaleX() {
		float x = scaleX_;
		if (parent_ != null) {
			//与父级缩放相乘
			x *= parent_.transfromer.scaleX_;
		}
		transfromer.scaleX_ = x;
	}

	public float getTransformScaleXValue() {
		transformScaleX();
		return transfromer.scaleX_;
	}

	public void transformScaleY() {
		float y = scaleY_;
		if (parent_ != null) {
			//与父级缩放相乘
			y *= parent_.transfromer.scaleY_;
		}
		transfromer.scaleY_ = y;
	}

	public float getTransformScaleYValue() {
		transformScaleY();
		return transfromer.scaleY_;
	}

	public void transformScale() {
		float x = scaleX_;
		float y = scaleY_;
		if (parent_ != null) {
			//与父级缩放相乘
			x *= parent_.transfromer.scaleX_;
			y *= parent_.transfromer.scaleY_;
		}
		transfromer.scaleX_ = x;
		transfromer.scaleY_ = y;
	}

	public CGPoint getTransformScaleValue() {
		transformScale();
		return CGPoint.ccp(transfromer.scaleX_, transfromer.scaleY_);
	}

	public void transformRotation() {
		float degress = rotation_;
		if (parent_ != null) {
			// Rotation accumulates by addition, so a child at 30 degrees under a parent at 45
			// degrees draws at 75.
			degress += parent_.transfromer.rotation_;
		}
		transfromer.rotation_ = degress;
	}

	public float getTransformRotationValue() {
		transformRotation();
		return transfromer.rotation_;
	}

	public void transformSkewX() {
		float x = skewX_;
		if (parent_ != null) {
			x += parent_.transfromer.skewX_;
		}
		transfromer.skewX_ = x;
	}

	public float getTransformSkewXValue() {
		transformSkewX();
		return transfromer.skewX_;
	}

	public void transformSkewY() {
		float y = skewY_;
		if (parent_ != null) {
			y += parent_.transfromer.skewY_;
		}
		transfromer.skewY_ = y;
	}

	public float getTransformSkewYValue() {
		transformSkewY();
		return transfromer.skewY_;
	}

	public void transformSkew() {
		float x = skewX_;
		float y = skewY_;
		if (parent_ != null) {
			x += parent_.transfromer.skewX_;
			y += parent_.transfromer.skewY_;
		}
		transfromer.skewX_ = x;
		transfromer.skewY_ = y;
	}

	public CGPoint getTransformSkewValue() {
		transformSkew();
		return CGPoint.ccp(transfromer.skewX_, transfromer.skewY_);
	}

	/**
	 * 反转X轴
	 * @param b
	 */
	public void setFlipX(boolean b) {
		// The scale is negated only when the flag actually changes, so repeated setFlipX(true)
		// calls do not flip back. A later setScaleX replaces the sign.
		if (flipX_ != b) {
			flipX_ = b;
			scaleX_ = -scaleX_;
		}
	}

	public boolean getFlipX() {
		return flipX_;
	}

	/**
	 * 反转Y轴
	 * @param b
	 */
	public void setFlipY(boolean b) {
		if (flipY_ != b) {
			flipY_ = b;
			scaleY_ = -scaleY_;
		}
	}

	public boolean getFlipY() {
		return flipY_;
	}

	/***********************重写函数***********************/

	/**
	 * 按指定层级和tag添加子项
	 */
	public CCNode addChild(CCNode child, int z, int tag) {
		if (children_ == null) {
			childrenAlloc();
		}

		insertChild(child, z);

		child.tag_ = tag;

		child.setParent(this);

		// Only a running parent enters the child here; otherwise the parent's own onEnter will
		// reach it.
		if (isRunning_) {
			child.onEnter();
		}

		// Returns the parent, not the child, so calls can be chained on the parent.
		return this;
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag_);
	}

	public CCNode addChild(CCNode child) {
		// Reuses the child's current zOrder and tag.
		return addChild(child, child.zOrder_, child.tag_);
	}

	/**
	 * 父级对象清除子级对象，放在自定义逻辑中
	 */
	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent_ != null)
			parent_.removeChild(this, cleanup);
	}

	/**
	 * 把自己从父类中清除
	 */
	public void removeSelf() {
		removeFromParentAndCleanup(true);
	}

	public void removeChild(CCNode child, boolean cleanup) {
		// explicit nil handling
		if (child == null)
			return;
		// A node that is not in this list is ignored.
		if (children_.contains(child))
			detachChild(child, cleanup);
	}

	/**
	 * 删除拥有此tag的子项
	 * @param tag 要删除的tag
	 * @param cleanup 释放所有动画和更新
	 */
	public void removeChildByTag(int tag, boolean cleanup) {
		// Only the first child with the tag, in z order, is removed.
		CCNode child = this.getChildByTag(tag);

		// 退出并析构
		if (child != null) {
			removeChild(child, cleanup);
		}
	}

	/**
	 * 移除所有子项
	 * @param cleanup
	 */
	public void removeAllChildren(boolean cleanup) {
		if (children_ != null) {
			for (int i = 0; i < children_.size(); i++) {
				CCNode child = children_.get(i);

				if (isRunning_) {
					child.onExit();
				}

				if (cleanup) {
					child.cleanup();
				}
				// set parent nil at the end
				child.setParent(null);
			}
			// The list is cleared once after the loop, so indices stay valid while each child is
			// exited and detached.
			children_.clear();
		}
	}

	/**
	 * 获取含有指定tag的子项
	 */
	public CCNode getChildByTag(int tag) {
		if (children_ != null) {
			for (int i = 0; i < children_.size(); i++) {
				CCNode node = children_.get(i);
				if (node.tag_ == tag)
					return node;
			}
		}
		return null;
	}

	/********************
	 * control
	 ********************/
	/**
	 * 分离具体的子项
	 */
	private void detachChild(CCNode child, boolean doCleanup) {
		// IMPORTANT:
		//  -1st do onExit
		//  -2nd cleanup
		if (isRunning_) {
			// onExit pauses the child first, then cleanup removes its actions and timers. Without
			// cleanup they stay registered with the shared managers.
			child.onExit();
		}

		// If you don't do cleanup, the child's actions will not get removed and the
		// its scheduledSelectors_ dict will not get released!
		if (doCleanup) {
			child.cleanup();
		}
		child.setParent(null);
		children_.remove(child);

	}

	/**
	 * 更改指定子项级数
	 */
	public void reorderChild(CCNode child, int zOrder) {
		assert child != null : "Child must be non-null";
		// Removing and reinserting keeps the list sorted. The assert only runs when assertions are
		// enabled.
		children_.remove(child);
		insertChild(child, zOrder);
	}

	/********************
	 * cocos2d interfaces
	 ********************/
	/**
	 * 初始化清理工作
	 * 其子项以及动画、定时器
	 */
	public void cleanup() {
		// Runs recursively down the tree but neither detaches children nor changes isRunning_.
		stopAllActions();
		unscheduleAllSelectors();

		if (children_ != null) {
			for (int i = 0; i < children_.size(); i++) {
				CCNode node = children_.get(i);
				node.cleanup();
			}

		}
	}

	/**
	 * 返回详细信息
	 */
	@Override
	public String toString() {
		return "<instance of " + getClass() + "| Tag = " + tag_ + ">";
	}

	/**
	 * 当这个对象将要被System manager处理时被调用
	 */
	public void onEnter() {
		// Children enter before this node resumes, and isRunning_ becomes true last.
		if (children_ != null) {
			for (CCNode child : children_) {
				child.onEnter();
			}

		}
		this.resumeSchedulerAndActions();
		isRunning_ = true;
	}

	public void onEnterTransitionDidFinish() {
		if (children_ != null) {
			for (CCNode child : children_) {
				child.onEnterTransitionDidFinish();
			}
		}
	}

	/**
	 * 这个对象停止被System manager处理时被调用
	 */
	public void onExit() {
		// This node pauses before its children exit, the reverse of onEnter's order.
		this.pauseSchedulerAndActions();
		isRunning_ = false;
		if (children_ != null) {
			for (CCNode child : children_) {
				child.onExit();
			}

		}
	}

	public void release() {
		isRunning_ = false;
		this.onExit();
		this.cleanup();
		// ctx is cleared after exit and cleanup, so the node should not be drawn again.
		ctx = null;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// A node becomes running on its first draw, which resumes any actions or timers queued
		// before then. Subclasses call super.doDraw first so this happens before they paint.
		if (!isRunning_) {
			//绘制一次才真正开始
			this.onEnter();
		}
		drawBoundingRect(canvas);
	}

	@Override
	public boolean onTouch(MotionEvent e) {
		// An invisible node consumes no touches, and neither does any of its children.
		if (!visible_) {
			return false;
		}
		if (children_ != null) {
			int i;

			//先对zorder大于等于0的项做判定，然后对小于0的项做判定
			//处理，正数
			for (i = children_.size() - 1; i >= 0; i--) {
				CCNode child = children_.get(i);

				if (child.zOrder_ >= 0) {
					if (child.onTouch(e)) {
						return true;
					}
				}
			}

			//处理负数
			for (i = children_.size() - 1; i >= 0; i--) {
				CCNode child = children_.get(i);

				if (child.zOrder_ < 0) {
					if (child.onTouch(e)) {
						return true;
					}
				}
			}
		}
		return super.onTouch(e);
	}

}
