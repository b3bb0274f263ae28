/*
 * Animates a TextView's scale between two scenes as an androidx Transition. Both capture hooks
 * record only getScaleX under one key, and createAnimator reads those captured values and, when
 * they differ, returns a ValueAnimator that applies each frame to both scaleX and scaleY of the
 * end view. Returning null tells the transition framework not to animate that view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextScaleTransition extends Transition {
   private static final String PROPERTY_SCALE = "android:textscale:scale";

    private void captureScale(@NonNull TransitionValues transitionValues) {
        View view = transitionValues.view;
        // Non-TextView views record nothing; createAnimator rejects them anyway.
        if (!(view instanceof TextView)) {
            return;
        } else {
            TextView textView = (TextView)view;
            transitionValues.values.put(PROPERTY_SCALE, textView.getScaleX());
        }

    }

    @Override
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValues startValues, @Nullable TransitionValues endValues) {
        ValueAnimator animator = null;
        // A view present in only one scene gets no animation.
        if (startValues == null || endValues == null) {
            return animator;
        }
        final View startView = startValues.view;
        if (!(startView instanceof TextView)) {
            return null;
        }
        View endView = endValues.view;
        if (!(endView instanceof TextView)) {
            return null;
        }

            final TextView textView = (TextView)endView;
            Map<String, Object> startMap = startValues.values;
            Map<String, Object> endMap = endValues.values;
        // A missing captured scale counts as 1
        float startScale;
        if (startMap.get(PROPERTY_SCALE) != null) {
            // The cast holds because only captureScale writes this key, storing a boxed Float.
            startScale = (Float) startMap.get(PROPERTY_SCALE);
        } else {
            startScale = 1;
        }
            float endScale;
            if (endMap.get(PROPERTY_SCALE) != null) {
                endScale = (Float) endMap.get(PROPERTY_SCALE);
            } else {
                endScale = 1;
            }
            // Equal scales need no animation, so null is returned.
            if (startScale == endScale) {
                return animator;
            } else {
                // For start 1 and end 0.5 the animator runs from 1 to 0.5, and halfway both axes
                // read 0.75.
                animator = ValueAnimator.ofFloat(startScale, endScale);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        float f = (Float) valueAnimator.getAnimatedValue();
                        // Y follows the X value, so a scaleY that differs from scaleX is
                        // overwritten.
                        textView.setScaleX(f);
                        textView.setScaleY(f);
                    }
                });
                return animator;
            }


    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        this.captureScale(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        this.captureScale(transitionValues);
    }
}
