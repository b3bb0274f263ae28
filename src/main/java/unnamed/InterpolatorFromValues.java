/*
 * Maps an input in [0,1] onto evenly spaced sample values, interpolating linearly between the two
 * neighbours of the input.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolator를 일일히 정의하지않고 값들로만 커브를 만든다.
 */
public abstract class InterpolatorFromValues implements Interpolator {
    private final float[] values;
    private final float stepSize;

    public InterpolatorFromValues(float[] values) {
        this.values = values;
        // Needs at least two values; five values give a stepSize of 0.25.
        stepSize = 1f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }

        if (input <= 0f) {
            return 0f;
        }

        // The min keeps position + 1 inside the array; with five values, input 0.6 gives position
        // 2, quantized 0.5 and weight 0.4.
        int position = Math.min((int) (input * (values.length - 1)), values.length - 2);

        float quantized = position * stepSize;
        float diff = input - quantized;
        float weight = diff / stepSize;

        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
