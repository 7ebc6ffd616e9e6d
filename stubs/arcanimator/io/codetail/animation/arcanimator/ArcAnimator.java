/*
 * Stand-in for the ArcAnimator library (io.codetail.animation.arcanimator), which no registry here
 * serves and which material-sheet-fab calls: a small replacement with only the members that
 * library calls. It moves a view's centre to (endX, endY) along a circular arc of the given
 * number of degrees that bulges to the given side.
 */
package io.codetail.animation.arcanimator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class ArcAnimator {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private ArcAnimator(final View view, final float endX, final float endY, float degree, Side side) {
        final float startX = view.getX() + view.getWidth() / 2f;
        final float startY = view.getY() + view.getHeight() / 2f;
        float dx = endX - startX;
        float dy = endY - startY;
        float chord = (float) Math.hypot(dx, dy);
        // the arc's height over its chord (the sagitta), out along the normal of the chord
        float sagitta = chord / 2f * (float) Math.tan(Math.toRadians(degree) / 4);
        float sign = side == Side.LEFT ? -1f : 1f;
        final float normalX = chord == 0 ? 0 : -dy / chord * sagitta * sign;
        final float normalY = chord == 0 ? 0 : dx / chord * sagitta * sign;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = animation.getAnimatedFraction();
                float lift = (float) Math.sin(Math.PI * t);
                view.setX(startX + (endX - startX) * t + normalX * lift - view.getWidth() / 2f);
                view.setY(startY + (endY - startY) * t + normalY * lift - view.getHeight() / 2f);
            }
        });
    }

    public static ArcAnimator createArcAnimator(View view, float endX, float endY, float degree, Side side) {
        return new ArcAnimator(view, endX, endY, degree, side);
    }

    public ArcAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
