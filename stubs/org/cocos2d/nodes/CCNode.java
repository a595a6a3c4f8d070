// Stand-in for cocos2d-android (not served): a node of the scene tree with position, anchor, size,
// scale, rotation, visibility, z-order and tag, running its actions and scheduled selectors on the
// director's ticks while it is in the running scene. No renderer.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private CGPoint position = CGPoint.ccp(0, 0);
	private CGPoint anchorPoint = CGPoint.ccp(0, 0);
	private CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true, running;
	private int zOrder, tag = -1;
	private CCNode parent;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	private final Map<String, Method> scheduled = new LinkedHashMap<String, Method>();

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
		if (running)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent = null;
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onEnter();
	}

	public void onExit() {
		running = false;
		for (CCNode child : new ArrayList<CCNode>(children))
			child.onExit();
	}

	private void cleanup() {
		stopAllActions();
		scheduled.clear();
		for (CCNode child : children)
			child.cleanup();
	}

	public boolean isRunning() {
		return running;
	}

	public CCAction runAction(CCAction action) {
		action.startWithTarget(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	public void schedule(String selector) {
		try {
			scheduled.put(selector, getClass().getMethod(selector, float.class));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public void unschedule(String selector) {
		scheduled.remove(selector);
	}

	/** One director tick: steps the actions, then calls the scheduled selectors. */
	void tick(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!running || !actions.contains(action))
				continue;
			action.step(dt);
			if (action.isDone() && actions.remove(action))
				action.stop();
		}
		for (String selector : new ArrayList<String>(scheduled.keySet())) {
			Method method = scheduled.get(selector);
			if (running && method != null)
				invoke(this, method, dt);
		}
	}

	/** Appends this node and its children in drawing order (lower z first). */
	void visit(List<CCNode> out) {
		// Unlike the engine's visit, which draws and returns early for an invisible node, this
		// only lists nodes, and it keeps invisible ones and their children in the list.
		for (CCNode child : children)
			if (child.zOrder < 0)
				child.visit(out);
		out.add(this);
		for (CCNode child : children)
			if (child.zOrder >= 0)
				child.visit(out);
	}

	/** Calls a selector by reflection, as the engine's callbacks do. */
	public static Object invoke(Object target, Method method, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** The box the node covers in its parent's space, after anchor, scale and rotation (clockwise, degrees). */
	public CGRect getBoundingBox() {
		double r = Math.toRadians(rotation);
		float c = (float) Math.cos(r), s = (float) Math.sin(r);
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float dx = ((i & 1) - anchorPoint.x) * contentSize.width * scaleX;
			float dy = ((i >> 1) - anchorPoint.y) * contentSize.height * scaleY;
			float x = position.x + dx * c + dy * s;
			float y = position.y - dx * s + dy * c;
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.ccp(p.x, p.y);
	}

	public void setAnchorPoint(CGPoint p) {
		anchorPoint = CGPoint.ccp(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float sx) {
		scaleX = sx;
	}

	public void setScaleY(float sy) {
		scaleY = sy;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
