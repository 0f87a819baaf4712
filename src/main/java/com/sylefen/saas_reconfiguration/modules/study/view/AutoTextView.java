/*
 * Flips between single-line text views. The TextSwitcher gets its two TextView children from
 * makeView, because it is its own ViewFactory. The constructor installs a forward in/out pair of
 * FlipAnimation and also builds a mirrored pair. Each FlipAnimation rotates a child about the X
 * axis around this switcher's center while sliding it by up to half the switcher's height, so the
 * outgoing text turns away as the incoming text turns into place.
 */
package com.sylefen.saas_reconfiguration.modules.study.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sylefen.saas_reconfiguration.R;

/**
 *
 *	滚动TextView
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context context;
    /*退出动画*/
    public FlipAnimation outAnimation;
    private FlipAnimation reverseOutAnimation;
    /*进入动画*/
    public FlipAnimation inAnimation;
    private FlipAnimation reverseInAnimation;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be set before setFactory, because ViewSwitcher.setFactory calls makeView at
        // once for both children, and makeView builds each TextView from this field.
        this.context = context;
        this.setFactory(this);

        // In the forward pair the incoming view turns from -90 to 0 degrees and the outgoing view
        // from 0 to 90. The reverse pair mirrors both the angles and the slide direction.
        inAnimation = createAnimation(-90.0f, 0.0f, true, true);
        outAnimation = createAnimation(0.0f, 90.0f, false, true);
        reverseInAnimation = createAnimation(90.0f, 0.0f, true, false);
        reverseOutAnimation = createAnimation(0.0f, -90.0f, false, false);

        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);
    }

    private FlipAnimation createAnimation(float fromDegrees, float toDegrees,
                                          boolean reverse, boolean positiveDirection) {
        FlipAnimation rotation = new FlipAnimation(fromDegrees, toDegrees, reverse, positiveDirection);
        // Each flip takes 800 ms and speeds up as it goes. With fill-after off, no transform is
        // kept once the animation ends.
        rotation.setDuration(800);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    public View makeView() {
        TextView t = new TextView(context);
        t.setTextColor(ContextCompat.getColor(getContext(), R.color.v4_text_666666));
        t.setTextSize(12);
        t.setMaxLines(1);
        return t;
    }

    public final class FlipAnimation extends Animation {
        private final float fromDegrees, toDegrees;
        private float centerX;
        private float centerY;
        private final boolean reverse;
        private final boolean positiveDirection;
        private Camera camera;

        public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean positiveDirection) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.reverse = reverse;
            this.positiveDirection = positiveDirection;
        }

        @Override
        public final void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The center is read when the animation initializes, from the switcher rather than the
            // animated child, using integer division. A height of 41 gives centerY 20, and a
            // switcher that has not been laid out yet gives 0.
            centerY = AutoTextView.this.getHeight() / 2;
            centerX = AutoTextView.this.getWidth() / 2;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transform) {
            final float fromDegrees = this.fromDegrees;
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;
            int direction = positiveDirection ? 1 : -1;

            final Matrix matrix = transform.getMatrix();
            camera.save();
            /* 如果是reverse的，那么当interpolatedTime=1的时候，我们还需要在View上面显示文字*/
            if (reverse) {
                // For the in animation with centerY 20, the offset runs from -20 at the start to 0
                // at the end, so the text comes to rest in place. At time 0.5 that is -10 with an
                // angle of -45 degrees. The outgoing branch runs from 0 to 20 instead.
                camera.translate(0.0f, direction * centerY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, direction * centerY * interpolatedTime, 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting to the center before the camera matrix and back after it makes the view's
            // center the pivot instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
