/*
 * Draws one draggable analysis point over an image and keeps its position inside the image bounds.
 * The point is stored in image coordinates and mapped through the image matrix to draw a titled
 * label box and a crosshair. Titles come from a static counter shared by all instances, so
 * constructors, recover and updateIndex all change the numbering of later points. pointIn sets the
 * hit type that move checks, and endMove clears the dragging highlight that move turns on.
 */
package com.valvatec.modules.analyser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalyserListener;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyser.utils.StringUtils;

/**
 * 
	 * <p>Description:设置分析仪的器点</p>
	 */
public class AnalyserPoint extends BaseImageView implements
		AnalysersInterface {
	/**
	 * Hit area in image coordinates, rebuilt by refreshCircleRange after each position change and
	 * read only by pointIn.
	 */
	private RectF rect;
	private boolean isInitAnimation = false;
	private boolean isSelected = false;
	private PointF point = null;
	private String title = "";
	/**
	 * Static counter that supplies the next title number; after P1 and P2 are created it holds 3.
	 */
	public static int index = 1; // 编号
	private boolean isMove = false;
	/**
	 * move shifts the point only when this is wholeMove; the default lets move work before any
	 * pointIn call.
	 */
	private PointInType pointInType = PointInType.wholeMove;
	private AnalyserBean analyserBean = new AnalyserBean();
	private ScaleAnimation animationScale;
	private int oriWidth;
	private int oriHeight;
	private int mCurrentIndex;

	private enum PointInType {
		None, wholeMove
	}

	public AnalyserPoint(Context context, boolean initPoint) {
		super(context);
	}

	public AnalyserPoint(Context context, int oriWidth, int oriHeight,
			AnalyserBean analyserBean) {
		super(context);
		init();
		this.oriWidth = oriWidth;
		this.oriHeight = oriHeight;
		this.analyserBean = analyserBean;
		if (this.point == null) {
			// A new point starts at the image centre, e.g. an 800x600 image gives (400, 300).
			this.point = new PointF(this.oriWidth / 2.0f, this.oriHeight / 2.0f);
			this.refreshCircleRange();
			this.isSelected = true;
			mCurrentIndex = index;
			this.title = "P" + index;
			index++;
		}
	}

	public AnalyserPoint(Context context, int oriWidth, int oriHeight,
			PointF point, AnalyserListener pointListener, String title,
			AnalyserBean anayserBean) {
		super(context);
		this.oriWidth = oriWidth;
		this.oriHeight = oriHeight;
		this.analyserBean = anayserBean;
		this.point = point;
		this.refreshCircleRange();
		this.isSelected = true;
		// Restored points are marked as already animated, so onLayout skips the pop-in scale for
		// them.
		this.isInitAnimation = true;
		if(StringUtils.isNotEmpty(title)){
			this.title = title;
			mCurrentIndex = StringUtils.stripFirstChar(title);
			// If the restored number is not below the counter, the counter jumps past it so new
			// points do not reuse it; e.g. counter 3 and a number 5 give mCurrentIndex 5 and
			// counter 6.
			if(index <= StringUtils.stripFirstChar(title)){
				
				index = StringUtils.stripFirstChar(title);
				mCurrentIndex = index;
				index++;
			}
		}else{
			mCurrentIndex = index;
			this.title = "P" + index;
			index++;
		}

		init();
	}
	
	private void refreshCircleRange() {
		// Integer division truncates: widths of 800 and 819 both give a radius of 40.
		float radius = this.oriWidth/20;
		this.rect = new RectF(this.point.x - radius, this.point.y - radius,
				this.point.x + radius, this.point.y + radius);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs once per view: a 500 ms overshoot scale from 0 to full size around the view centre.
		if (!isInitAnimation) {
			animationScale = new ScaleAnimation(0,1, 0,1, this.getWidth()/2, this.getHeight()/2);
			animationScale.setInterpolator(new OvershootInterpolator());//超出目标后回弹
			animationScale.setFillAfter(false);
			animationScale.setDuration(500);
			startAnimation(animationScale);
			isInitAnimation = true;
		}
	}

	private void init() {
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setClickable(false);
	}

	/**
	 * 
	 * <p>Description:自画点</p>
	 */
	@Override
	protected void draw() {
		// Maps the stored image point to screen coordinates so the marker follows zoom and pan.
		Matrix matrix = this.getImageMatrix();
		float pointf[] = new float[2];
		RectF rect = new RectF();
		matrix.mapPoints(pointf, new float[] { this.point.x, this.point.y });
		rect.set(pointf[0] - this.borderWidth * 1.5f, pointf[1]
				- this.borderWidth * 1.5f, pointf[0] + this.borderWidth * 1.5f,
				pointf[1] + this.borderWidth * 1.5f);
		
		paint.setAntiAlias(true);// 抗锯齿功能
		paint.setColor(fontBackground);
		Rect rect2 = getFontRect(title, (int) (pointf[0] - this.borderWidth * 1.5f),
				(int) (pointf[1] - this.borderWidth * 1.5f),
				(int) (pointf[0] + this.borderWidth * 1.5f),
				(int) (pointf[1] + this.borderWidth * 1.5f));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(rect2, paint);
		paint.setColor(lineColor);
		canvas.drawText(title, rect2.left + getFontOffset(), rect2.bottom
				- getFontOffset(), paint);

		// The frame uses selectBorderColor while dragging and borderColor otherwise.
		if (isSelected) {
			if (isMove)
				paint.setColor(selectBorderColor);
			else
				paint.setColor(borderColor);
			canvas.drawRect(rect, paint);
		}
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth*2);
        // Each crosshair arm spans the local box, 3 times borderWidth in total.
        canvas.drawLine(pointf[0] - rect.width() / 2, pointf[1], pointf[0] + rect.width() / 2, pointf[1], paint);
        canvas.drawLine(pointf[0], pointf[1] - rect.height() / 2, pointf[0], pointf[1] + rect.height() / 2, paint);
	}

	@Override
	public PointF[] getAllPoints() {
		// Coordinates are truncated to whole numbers, unlike getPositionPoint, which returns the
		// current point object itself.
		return new PointF[] { new PointF((int) this.point.x,
				(int) this.point.y) };
	}

	@Override
	public boolean pointIn(float x, float y) {
		if (this.rect != null) {
			// Pads the hit area by 6 on every side, so touches just outside the square still hit.
			RectF rec = new RectF(this.rect.left - 6, this.rect.top - 6,
					this.rect.right + 6, this.rect.bottom + 6);
			if (rec.contains(x, y)) {
				this.pointInType = PointInType.wholeMove;
				return true;
			}
		}
		this.pointInType = PointInType.None;
		return false;
	}

	@Override
	public void moveWhole(float dx, float dy) {
		this.pointInType = PointInType.wholeMove;
		move(dx, dy);
	}

	@Override
	public void move(float dx, float dy) {
		// Divides borderWidth by scaleValue to get the margin in image units; e.g. border 12 at
		// scale 2 gives r = 6, so x = 3 with dx = -5 is clamped to dx = 3, leaving x at 6.
		float r = this.borderWidth / this.scaleValue;
		if (this.pointInType == PointInType.wholeMove) {
			if (this.point.x + dx - r < 0) {
				dx = r - this.point.x;
			} else if (this.point.x + dx + r >= this.oriWidth) {
				dx = this.oriWidth - r - this.point.x;
			}
			if (this.point.y + dy - r < 0) {
				dy = r - this.point.y;
			} else if (this.point.y + dy + r >= this.oriHeight) {
				dy = this.oriHeight - r - this.point.y;
			}
			// Replaces the point object instead of changing it, so arrays from earlier
			// getPositionPoint calls keep the old position.
			this.point = new PointF(this.point.x + dx, this.point.y + dy);
			this.refreshCircleRange();
		}
		// Set even when no shift happened, so the frame keeps the dragging colour until endMove.
		this.isMove = true;
		this.invalidate();
	}

	@Override
	public void moveCentre() {
		PointF pointf = new PointF(this.oriWidth / 2.0f, this.oriHeight / 2.0f);
		// Forces wholeMove so the move is not ignored after a missed pointIn, then endMove drops
		// the highlight.
		this.pointInType = PointInType.wholeMove;
		this.move(pointf.x - this.point.x, pointf.y - this.point.y);
		this.endMove();
	}

	@Override
	public boolean endMove() {
		this.isMove = false;
		this.invalidate();
		return false;
	}

	@Override
	public boolean isSelect() {
		return this.isSelected;
	}

	@Override
	public void setSelected(boolean isSelected) {
		if (this.isSelected != isSelected) {
			this.isSelected = isSelected;
			this.invalidate();
		}
	}

	@Override
	public void setAnalyserEntity(AnalyserBean entity, boolean isRefresh) {
		if (entity != null) {
			this.analyserBean = entity;
		}
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	@Override
	public Point getCentrePoints() {
		return new Point((int) this.point.x, (int) this.point.y);
	}

	@Override
	public PointF[] getPositionPoint() {
		return new PointF[] { this.point };
	}

	@Override
	public void recover() {
		// Resets the counter shared by every point, so the next new point is titled P1 again.
		index =1;
	}

	@Override
	public AnalyserType getType() {
		return AnalyserType.POINT;
	}

	@Override
	public AnalyserBean getAnalyserEntity() {
		return this.analyserBean;
	}

	@Override
	public int getCurrentIndex() {
		return mCurrentIndex;
	}
	
	@Override
	public void updateIndex(int index) {
		// Changes only the shared counter, not this point's mCurrentIndex or title.
		AnalyserPoint.index = index;
	}

}
