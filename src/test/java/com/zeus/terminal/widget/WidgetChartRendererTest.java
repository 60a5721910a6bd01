/*
 * Robolectric tests of WidgetChartRenderer with native graphics, reading pixels of the Bitmap it
 * returns: size clamping, the transparent corners, the accent colours, the dot on the last close,
 * and a chart without a line when there are fewer than two closes.
 */
package com.zeus.terminal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetChartRendererTest {

    // At 300x200 and dp=1 the line spans x=0..286 and y=80..190: the rising closes put the middle
    // sample at (143,135) and the last at (286,80).
    private static final double[] RISING = {1, 2, 3};

    @Test
    public void drawsAccentLineAndWhiteLastDotInsideTransparentCorners() {
        for (boolean positive : new boolean[] {true, false}) {
            Bitmap bmp = WidgetChartRenderer.render(RISING, positive, 300, 200, 1f);
            assertEquals(Bitmap.Config.ARGB_8888, bmp.getConfig());
            assertEquals(0, Color.alpha(bmp.getPixel(0, 0)));
            assertEquals(0, Color.alpha(bmp.getPixel(299, 199)));
            assertEquals(0xffffffff, bmp.getPixel(286, 80));
            // Green/cyan has no red; red/orange is all red.
            int mid = bmp.getPixel(143, 135);
            assertEquals(positive, Color.green(mid) > Color.red(mid));
        }
    }

    @Test
    public void clampsTheBitmapSize() {
        Bitmap small = WidgetChartRenderer.render(RISING, true, 10, 5000, 1f);
        assertEquals(64, small.getWidth());
        assertEquals(900, small.getHeight());
        Bitmap large = WidgetChartRenderer.render(RISING, true, 5000, 10, 1f);
        assertEquals(1400, large.getWidth());
        assertEquals(48, large.getHeight());
    }

    @Test
    public void drawsNoLineForFewerThanTwoCloses() {
        Bitmap none = WidgetChartRenderer.render(null, true, 300, 200, 1f);
        Bitmap one = WidgetChartRenderer.render(new double[] {5}, true, 300, 200, 1f);
        assertTrue(one.sameAs(none));
        assertNotEquals(0xffffffff, one.getPixel(286, 80));
        assertNotEquals(0, Color.alpha(one.getPixel(150, 100)));
    }
}
