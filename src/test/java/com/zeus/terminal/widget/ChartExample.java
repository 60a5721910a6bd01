/*
 * The host's part, as a widget would do it: reads a chart payload file, takes its closes, renders
 * them and writes the Bitmap as a PNG. Run under Robolectric with native graphics; its name keeps a
 * plain `mvn test` from running it. System properties: payload (path), out (PNG path), positive
 * (default true), width (default 400), height (default 200) and dp (default 2).
 */
package com.zeus.terminal.widget;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartExample {

    @Test
    public void run() throws Exception {
        double[] closes = WidgetChartMath.closes(
                Files.readString(Path.of(System.getProperty("payload"))));
        Bitmap bmp = WidgetChartRenderer.render(closes,
                Boolean.parseBoolean(System.getProperty("positive", "true")),
                Integer.getInteger("width", 400), Integer.getInteger("height", 200),
                Float.parseFloat(System.getProperty("dp", "2")));
        String out = System.getProperty("out");
        try (OutputStream stream = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("closes: " + closes.length);
        if (closes.length > 0) {
            int[] hl = WidgetChartMath.highLow(closes);
            System.out.println("high index: " + hl[0] + ", low index: " + hl[1]);
        }
        System.out.println("png: " + Path.of(out).toAbsolutePath());
    }
}
