package com.obrinex.widge.view;

import java.util.Map;

/**
 * The tick lines of a ring centred in a square of side baseLength: for every angle 0, step ...
 * 360 one line {{outer x, y}, {inner x, y}}, as TickLineCalculator computes them.
 */
public class TickLineGenerator {

    private final TickLineCalculator calculator;

    public TickLineGenerator(int step, float outerRadius, float innerRadius, float baseLength) {
        calculator = new TickLineCalculator(step, outerRadius, innerRadius, baseLength / 2);
    }

    public Map<Integer, float[][]> generateLines() {
        return calculator.calculate();
    }
}
