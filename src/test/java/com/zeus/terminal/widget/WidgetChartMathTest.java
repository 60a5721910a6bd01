/*
 * Plain JUnit tests of WidgetChartMath: the closes it pulls from a payload, the pixel points it maps
 * them to, and the high and low indices.
 */
package com.zeus.terminal.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WidgetChartMathTest {

    @Test
    public void closesTakesTheFifthQuotedValueOfEveryRow() {
        // Each row restarts the count, so the second row's fifth value is found too.
        String payload = "[[1,\"2\",\"3\",\"4\",\"5.5\",\"x\"],[1,\"2\",\"3\",\"4\",\"6\"]]";
        assertArrayEquals(new double[] {5.5, 6}, WidgetChartMath.closes(payload), 0);
    }

    @Test
    public void closesSkipsWhatIsNotAQuotedNumberAtTheFifthPosition() {
        // Unquoted, non-numeric and three-deep values are skipped; quoted brackets and commas
        // change neither depth nor position.
        String payload = "[[1,2,3,4,7],[1,2,3,4,\"abc\"],[[1,\"2\",\"3\",\"4\",\"9\"]],"
                + "[\"a,]\",\"[\",\"3\",\"4\",\"8\"]]";
        assertArrayEquals(new double[] {8}, WidgetChartMath.closes(payload), 0);
        assertEquals(0, WidgetChartMath.closes(null).length);
    }

    @Test
    public void pointsSpreadsXEvenlyAndPutsTheHighAtPadAndTheLowAboveHeadroom() {
        // All negative closes: the high must still be found.
        float[] pts = WidgetChartMath.points(new double[] {-2, -4, -3}, 100, 100, 40, 10);
        assertArrayEquals(new float[] {0, 40, 50, 90, 100, 65}, pts, 1e-4f);
    }

    @Test
    public void pointsPlotsAFlatSeriesMidwayAndNeedsTwoCloses() {
        assertArrayEquals(new float[] {0, 65, 100, 65},
                WidgetChartMath.points(new double[] {5, 5}, 100, 100, 40, 10), 1e-4f);
        assertEquals(0, WidgetChartMath.points(new double[] {5}, 100, 100, 40, 10).length);
        assertEquals(0, WidgetChartMath.points(null, 100, 100, 40, 10).length);
    }

    @Test
    public void highLowKeepsTheFirstIndexOnTies() {
        assertArrayEquals(new int[] {1, 2}, WidgetChartMath.highLow(new double[] {3, 7, 1, 7, 1}));
    }
}
