package com.fenmeto.gui.component;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.category.BarRenderer;

/**
 * Class that extends BarRenderer (in order to change the color of the
 * chart).
 */
class CustomBarRenderer extends BarRenderer {

    // Custom paint called for each bar
    @Override
    public Paint getItemPaint(int row, int column) {
        // Paint with custom colors
        if (column == 0) {
            // Colour depends only on the column, so every series in the first category gets this
            // gray.
            return new Color(102, 102, 102);
        }
        if (column == 1) {
            return new Color(153, 153, 153);
        }
        // Default paint settings for all other bars
        return super.getItemPaint(row, column);
    }

    // Avoid bars being too wide
    public double getMaximumBarWidth() {
        // Fraction of the available axis length: a bar is at most 15% wide.
        return 0.15;
    }

    // No minimum bar length
    public double getMinimumBarLength() {
        return ZERO;
    }

}
