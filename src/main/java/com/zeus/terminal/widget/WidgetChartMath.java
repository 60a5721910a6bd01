/*
 * Turns chart data into drawable numbers without Android classes: closes pulls quoted close values
 * out of a bracketed text payload, points maps those values to pixel coordinates inside a box, and
 * highLow finds the extreme samples so markers can be placed on the same coordinates.
 */
package com.zeus.terminal.widget;

import java.util.ArrayList;

/** Pure (Android-free) maths for the desktop widgets — unit-testable. */
public final class WidgetChartMath {

    private WidgetChartMath() {}

    /**
     * Maps {@code closes} to a flat (x,y) polyline spanning {@code [0,w]} horizontally.
     * The highest close sits at {@code pad}, the lowest at {@code h - headroom}.
     * A flat series plots on a single mid line (no divide-by-zero).
     * Returns empty for fewer than 2 samples.
     */
    public static float[] points(double[] closes, float w, float h, float pad, float headroom) {
        // Two samples is the minimum for a line, and it also keeps the x step below from dividing
        // by zero.
        if (closes == null || closes.length < 2) return new float[0];
        // The max starts at -Double.MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the
        // smallest positive double.
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (double c : closes) {
            if (c < min) min = c;
            if (c > max) max = c;
        }
        float usable = h - headroom;          // bottom of plot
        float span = usable - pad;            // plot height
        float[] pts = new float[closes.length * 2];
        for (int i = 0; i < closes.length; i++) {
            // Samples are spaced evenly: with w=100 and three closes, x is 0, 50 and 100.
            pts[i * 2] = w * i / (closes.length - 1);
            // With h=100, pad=40 and headroom=10, usable is 90 and span is 50, so the max close
            // lands at y=40, the min at y=90, and a flat series at (40+90)/2=65.
            pts[i * 2 + 1] = (max == min) ? (pad + usable) / 2f
                    : (float) (usable - (closes[i] - min) / (max - min) * span);
        }
        return pts;
    }

    /** Indices of the highest and lowest close. Assumes {@code closes.length >= 1}. */
    public static int[] highLow(double[] closes) {
        int hi = 0, lo = 0;
        // Strict comparisons keep the first index when values tie.
        for (int i = 1; i < closes.length; i++) {
            if (closes[i] > closes[hi]) hi = i;
            if (closes[i] < closes[lo]) lo = i;
        }
        return new int[]{hi, lo};
    }

    /**
     * Extracts the quoted values found at the fifth position of every array
     * nested two levels deep in a chart payload. Non-numeric tokens are skipped.
     */
    public static double[] closes(String payload) {
        if (payload == null) return new double[0];
        ArrayList<Double> out = new ArrayList<>();
        // Brackets and commas inside quoted text are skipped, so they never change depth or
        // element counts.
        boolean inString = false;
        int depth = 0;
        int commasAtTarget = 0;
        int tokStart = -1;
        for (int i = 0; i < payload.length(); i++) {
            char ch = payload.charAt(i);
            if (ch == '"') {
                inString = !inString;
                // For example, in [[1,"2","3","4","5.5"]] the fifth element follows four depth-2
                // commas, so 5.5 is collected. Only a quote opens a token, so unquoted numbers
                // there are never captured.
                if (inString && depth == 2 && commasAtTarget == 4) {
                    tokStart = i + 1;
                } else if (!inString && tokStart >= 0) {
                    try {
                        out.add(Double.parseDouble(payload.substring(tokStart, i)));
                    } catch (Exception ignored) {
                        // non-numeric — skip
                    }
                    tokStart = -1;
                }
                continue;
            }
            if (inString) continue;
            if (ch == '[') {
                depth++;
                // Each new inner array restarts the element count, so every row is counted from
                // its own first element.
                if (depth == 2) {
                    commasAtTarget = 0;
                }
            } else if (ch == ']') {
                depth--;
            } else if (ch == ',' && depth == 2) {
                commasAtTarget++;
            }
        }
        // The values are unboxed into a primitive array in payload order.
        double[] r = new double[out.size()];
        for (int i = 0; i < r.length; i++) r[i] = out.get(i);
        return r;
    }
}
