/*
 * Stand-in for the com.mt.airad ad SDK's flip animation: it turns the view around its centre
 * from one angle to another about the "x" or "y" axis.
 */
package com.mt.airad;

import android.app.Activity;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class FlipAnimation extends Animation {
	private final Camera camera = new Camera();
	private final String axis;
	private final float fromDegrees, toDegrees;
	private float centerX, centerY;

	FlipAnimation(Activity activity, String axis, float fromDegrees, float toDegrees) {
		this.axis = axis;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		this.centerX = width / 2f;
		this.centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		this.camera.save();
		if ("y".equals(this.axis)) {
			this.camera.rotateY(degrees);
		} else {
			this.camera.rotateX(degrees);
		}
		this.camera.getMatrix(matrix);
		this.camera.restore();
		matrix.preTranslate(-this.centerX, -this.centerY);
		matrix.postTranslate(this.centerX, this.centerY);
	}
}
