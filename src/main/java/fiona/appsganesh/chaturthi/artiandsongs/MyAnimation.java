/*
 * Offsets the view by (r·sin 2πf, −r·cos 2πf) at fraction f of each cycle, so it starts r straight
 * above its place and goes clockwise on screen.
 */
package fiona.appsganesh.chaturthi.artiandsongs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The aarti: carries the view once round a circle of radius r about its own place each cycle.
 */
public class MyAnimation extends Animation {

	private float r;

	public MyAnimation(View view, float r) {
		this.r = r;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double a = 2 * Math.PI * interpolatedTime;
		t.getMatrix().setTranslate((float) (r * Math.sin(a)), (float) (-r * Math.cos(a)));
	}
}
