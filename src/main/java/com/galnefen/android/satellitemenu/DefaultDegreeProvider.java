/*
 * Spreads count angles evenly from 0 to totalDegrees, returning an empty array for count 0 or
 * below and the midpoint for a single item.
 */
package com.galnefen.android.satellitemenu;

/**
 * 在总角度内均匀分布：一项时居中，多项时首尾两项在总角度的两端
 */
public class DefaultDegreeProvider implements IDegreeProvider {

    @Override
    public float[] getDegrees(int count, float totalDegrees) {
        if (count <= 0) {
            return new float[0];
        }
        float[] degrees = new float[count];
        if (count == 1) {
            degrees[0] = totalDegrees / 2;
            return degrees;
        }
        // Example: 4 items over 90 degrees give a gap of 30, so 0, 30, 60, 90.
        float gap = totalDegrees / (count - 1);
        for (int i = 0; i < count; i++) {
            degrees[i] = i * gap;
        }
        return degrees;
    }
}
