/*
 * Text switcher that swaps its text with a 3D flip around the horizontal axis, acting as its own
 * factory for the two TextViews it alternates between. Four flip animations are built once: a
 * forward pair and a mirrored backward pair. useForwardAnimation and useReverseAnimation swap
 * which pair is installed before the next text change. Each FlipAnimation rotates its child with a
 * Camera while sliding it vertically by half the switcher's height, so the entering and leaving
 * views meet at the centre.
 */
package com.obrinex.widge.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class RotatingTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

  private Context context;
  /**
   * Read by makeView, so changing it later affects only TextViews created afterwards; the unit is
   * scaled pixels, as with TextView.setTextSize(float).
   */
  private float textSize = 36;
  private FlipAnimation inForward;
  private FlipAnimation outForward;
  private FlipAnimation inBackward;
  private FlipAnimation outBackward;

  public RotatingTextSwitcher(Context context) {
    this(context, null);
  }

  public RotatingTextSwitcher(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Must be assigned before initAnimations, because setFactory there immediately calls makeView,
    // which builds TextViews from this field.
    this.context = context;

    initAnimations();
  }

  private void initAnimations() {
    setFactory(this);

    // Forward entering text turns from -90 to 0 degrees while outgoing text turns from 0 to 90;
    // the backward pair mirrors both signs and the slide direction.
    inForward = createAnimation(-90, 0, true, true);
    outForward = createAnimation(0, 90, false, true);
    inBackward = createAnimation(90, 0, true, false);
    outBackward = createAnimation(0, -90, false, false);

    setInAnimation(inForward);
    setOutAnimation(outForward);
  }

  private FlipAnimation createAnimation(float start, float end, boolean isEnter, boolean isForward) {
    FlipAnimation flipAnimation = new FlipAnimation(start, end, isEnter, isForward);
    // Each flip runs for 800 ms and speeds up towards its end.
    flipAnimation.setDuration(800);
    flipAnimation.setFillAfter(false);
    flipAnimation.setInterpolator(new AccelerateInterpolator());

    return flipAnimation;
  }

  @Override
  public View makeView() {
    TextView textView = new TextView(context);

    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(textSize);
    textView.setMaxLines(2);

    return textView;
  }

  public void useReverseAnimation() {
    // Compares by reference, so the setters run only when the backward pair is not already
    // installed.
    if (getInAnimation() != inBackward) setInAnimation(inBackward);
    if (getOutAnimation() != outBackward) setOutAnimation(outBackward);
  }

  public void useForwardAnimation() {
    if (getInAnimation() != inForward) setInAnimation(inForward);
    if (getOutAnimation() != outForward) setOutAnimation(outForward);
  }

  /**
   * Rotates the view about its X axis between two angles and offsets it vertically; 'entering'
   * decides whether the offset shrinks to zero or grows from it, and the last constructor flag
   * sets the sign of that offset.
   */
  class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final boolean entering;
    private final boolean positiveDirection;
    private float pivotX, pivotY;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, boolean entering, boolean down) {
      this.fromDegrees = fromDegrees;
      this.toDegrees = toDegrees;
      this.entering = entering;
      this.positiveDirection = down;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      // A fresh Camera each time the animation is initialised, shared by every frame of that run.
      camera = new Camera();

      // The pivot uses the switcher's own size, not the child size passed in, and integer
      // division, so an odd height of 101 gives 50.
      pivotY = RotatingTextSwitcher.this.getHeight() / 2;
      pivotX = RotatingTextSwitcher.this.getWidth() / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // Linear interpolation of the angle; for -90 to 0 at interpolatedTime 0.5 this gives -45
      // degrees.
      final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
      final float centerX = pivotX;
      final float centerY = pivotY;
      final Camera camera = this.camera;
      final int direction = positiveDirection ? 1 : -1;

      final Matrix matrix = t.getMatrix();

      // The Camera is reused every frame, so save and restore keep one frame's translate and
      // rotate from piling onto the next.
      camera.save();

      if (entering) {
        // The offset runs from -direction*pivotY to 0; with pivotY 50, forward entering text
        // starts 50 units off and ends in place.
        camera.translate(0.0f, direction * pivotY * (interpolatedTime - 1.0f), 0.0f);
      } else {
        // The offset runs from 0 to direction*pivotY, moving the leaving text half the height away
        // as it turns.
        camera.translate(0.0f, direction * pivotY * interpolatedTime, 0.0f);
      }

      camera.rotateX(degrees);

      camera.getMatrix(matrix);
      camera.restore();

      // Shifting the pivot to the origin before the camera transform and back afterwards makes the
      // rotation happen about the view's centre instead of its top-left corner.
      matrix.preTranslate(-centerX, -centerY);
      matrix.postTranslate(centerX, centerY);
    }
  }
}
