package com.obrinex.widge.view;

import java.util.HashMap;
import java.util.Map;

/**
 * The tick lines of a ring: for every angle 0, step, 2*step ... 360 (canvas degrees, clockwise
 * from 3 o'clock) one line across the ring, {{x, y} on the outer radius, {x, y} on the inner
 * radius}, around the point (center, center).
 */
public class TickLineCalculator {

    private final int step;
    private final float outerRadius;
    private final float innerRadius;
    private final float center;

    public TickLineCalculator(int step, float outerRadius, float innerRadius, float center) {
        this.step = step;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        this.center = center;
    }

    public Map<Integer, float[][]> calculate() {
        Map<Integer, float[][]> lines = new HashMap<>();
        for (int angle = 0; angle <= 360; angle += step) {
            double radians = Math.toRadians(angle);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            lines.put(angle, new float[][]{
                    {center + outerRadius * cos, center + outerRadius * sin},
                    {center + innerRadius * cos, center + innerRadius * sin}});
        }
        return lines;
    }
}
