/*
 * Clips an ImageView's drawing to a rounded rectangle whose corner radius is 8dp, turned into
 * pixels once at construction. onDraw rebuilds the clip path at the current size on every draw, so
 * a resized view needs no extra call.
 */
package com.gr.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形头像
 * An ImageView whose picture is clipped to a rectangle with rounded corners of 8dp.
 */
public class XCRoundRectImageView extends ImageView {

	private Path path = new Path();
	private RectF rect = new RectF();
	/** 圆角半径（像素） */
	private float radius;

	public XCRoundRectImageView(Context context) {
		super(context);
		init(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// density turns dp into pixels; for example, at density 2.0 the radius is 16px.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero-sized view has nothing to show, so the image drawing is skipped entirely.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// path and rect are reused on every draw to avoid allocating inside onDraw; reset drops
		// the previous shape before the new one is added.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip so it limits only the image drawn by super.onDraw and
		// does not stay on the canvas afterwards.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
