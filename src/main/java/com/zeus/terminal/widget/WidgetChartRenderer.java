/*
 * Draws a price chart into a new Bitmap as stacked layers inside a rounded clip: a dark gradient
 * panel with an accent glow, a grid, the smoothed close line with its fill, bloom and H/L markers,
 * a dashed level line and a dot at the last close, corner brackets, and a rim. positive picks
 * green/cyan or red/orange accents, and dp scales every length. Point positions come from
 * WidgetChartMath.points and marker indices from highLow, and both are given the same closes
 * array.
 */
package com.zeus.terminal.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * Renders the desktop-widget chart as a crisp, anti-aliased ARGB_8888 Bitmap.
 * Dark gradient panel + grid + glowing gradient polyline with gradient
 * fill, high/low markers, dashed baseline, L-corner HUD brackets and an
 * inset rim.
 */
public final class WidgetChartRenderer {

    private WidgetChartRenderer() {}

    public static Bitmap render(double[] closes, boolean positive, int width, int height, float dp) {
        // Clamping keeps the bitmap between 64x48 and 1400x900 px whatever size is requested, and
        // all later geometry uses the clamped values.
        width = Math.max(64, Math.min(width, 1400));
        height = Math.max(48, Math.min(height, 900));
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        float w = width, h = height;
        float radius = 22f * dp;
        // accent colours the glow, fill, bloom, level line, dot and brackets and ends the line and
        // rim gradients; accent2 colours the grid and starts the line and rim gradients.
        int accent = Color.parseColor(positive ? "#00ffa3" : "#ff3b6b");
        int accent2 = Color.parseColor(positive ? "#00d4ff" : "#ff8a3d");

        // Clip everything to the rounded panel shape.
        Path clip = new Path();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
        // The clip is set before any drawing, so every later layer, including the full-rect fills,
        // stays inside the rounded corners.
        c.clipPath(clip);

        // Panel gradient.
        Paint panel = new Paint(Paint.ANTI_ALIAS_FLAG);
        panel.setShader(new LinearGradient(0, 0, w, h,
                Color.parseColor("#050912"), Color.parseColor("#0a1020"), Shader.TileMode.CLAMP));
        c.drawRect(0, 0, w, h, panel);
        Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Masking with 0x00ffffff and OR-ing in an alpha byte keeps the accent hue but replaces
        // its opacity. The same pattern is used for every translucent paint below.
        glow.setShader(new RadialGradient(w * 0.85f, h * 0.35f, Math.max(w, h) * 0.7f,
                (accent & 0x00ffffff) | 0x2a000000, 0x00000000, Shader.TileMode.CLAMP));
        c.drawRect(0, 0, w, h, glow);

        // Grid.
        Paint grid = new Paint();
        grid.setColor((accent2 & 0x00ffffff) | 0x12000000);
        grid.setStrokeWidth(Math.max(1f, 0.6f * dp));
        // One 14dp step spaces the grid, so at dp=2 a line falls every 28 px.
        float step = 14f * dp;
        for (float x = step; x < w; x += step) c.drawLine(x, 0, x, h, grid);
        for (float y = step; y < h; y += step) c.drawLine(0, y, w, y, grid);

        // Chart geometry, leaving one grid step free on the right.
        float cw = w - step;
        // A pad of h*0.4 keeps the line in the lower band: with h=200 and dp=2 it spans y=80 to
        // y=180.
        float[] pts = WidgetChartMath.points(closes, cw, h, h * 0.4f, 10f * dp);
        // Four floats means at least two samples. With fewer, points returns empty, and only the
        // background, brackets and rim are drawn, so highLow is never reached with an empty array.
        if (pts.length >= 4) {
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                float px = pts[i - 2], py = pts[i - 1], cx = pts[i], cy = pts[i + 1];
                // Both control points sit at the x midpoint, one at each end's y. This gives flat
                // tangents at every sample, and the curve never leaves the vertical range between
                // neighbouring closes.
                line.cubicTo((px + cx) / 2f, py, (px + cx) / 2f, cy, cx, cy);
            }
            // The fill copies the curve and closes it down to the bitmap bottom beneath the first
            // and last points.
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], h);
            fill.lineTo(pts[0], h);
            fill.close();
            Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The gradient starts at h*0.4, the top of the plot band, and fades the accent to
            // transparent at the bottom.
            f.setShader(new LinearGradient(0, h * 0.4f, 0, h,
                    (accent & 0x00ffffff) | 0x55000000, 0x00000000, Shader.TileMode.CLAMP));
            c.drawPath(fill, f);

            // Outer neon glow (bloom tube).
            Paint bloom = new Paint(Paint.ANTI_ALIAS_FLAG);
            bloom.setStyle(Paint.Style.STROKE);
            bloom.setStrokeWidth(6f * dp);
            bloom.setStrokeCap(Paint.Cap.ROUND);
            bloom.setColor((accent & 0x00ffffff) | 0x66000000);
            // The blurred 6dp stroke is drawn before the 1.8dp crisp stroke, so the glow stays
            // behind the sharp line.
            bloom.setMaskFilter(new BlurMaskFilter(6f * dp, BlurMaskFilter.Blur.NORMAL));
            c.drawPath(line, bloom);
            // Crisp gradient line.
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(1.8f * dp);
            stroke.setStrokeCap(Paint.Cap.ROUND);
            stroke.setShader(new LinearGradient(0, 0, cw, 0, accent2, accent, Shader.TileMode.CLAMP));
            c.drawPath(line, stroke);

            // High / low markers.
            int[] hl = WidgetChartMath.highLow(closes);
            Paint lab = new Paint(Paint.ANTI_ALIAS_FLAG);
            lab.setColor(0x99ffffff);
            lab.setTextSize(8f * dp);
            lab.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
            // Sample i sits at pts[2i] and pts[2i+1], so highLow indices are doubled to find each
            // marker's coordinates.
            drawMark(c, lab, pts[hl[0] * 2], pts[hl[0] * 2 + 1], "H", true, dp, width);
            drawMark(c, lab, pts[hl[1] * 2], pts[hl[1] * 2 + 1], "L", false, dp, width);

            // Dashed baseline from last point + live dot.
            float lx = pts[pts.length - 2], ly = pts[pts.length - 1];
            Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);
            dash.setColor((accent & 0x00ffffff) | 0x80000000);
            dash.setStrokeWidth(dp);
            dash.setPathEffect(new DashPathEffect(new float[] {3f * dp, 3f * dp}, 0));
            // The level line runs across the full width w, not cw, at the last close's y.
            c.drawLine(0, ly, w, ly, dash);
            Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
            dot.setColor((accent & 0x00ffffff) | 0x40000000);
            // Three concentric circles, drawn widest and faintest first, build the dot at the last
            // sample.
            c.drawCircle(lx, ly, 8f * dp, dot);
            dot.setColor((accent & 0x00ffffff) | 0x80000000);
            c.drawCircle(lx, ly, 4.5f * dp, dot);
            dot.setColor(0xffffffff);
            c.drawCircle(lx, ly, 2.2f * dp, dot);
        }

        // HUD corner brackets.
        Paint hud = new Paint(Paint.ANTI_ALIAS_FLAG);
        hud.setStyle(Paint.Style.STROKE);
        hud.setStrokeWidth(1.6f * dp);
        hud.setStrokeCap(Paint.Cap.ROUND);
        hud.setColor((accent & 0x00ffffff) | 0xcc000000);
        float pad = 7f * dp, arm = 12f * dp;
        // Each row holds a corner point and the x and y directions in which its arms point inward.
        float[][] corners = {{pad, pad, 1, 1}, {w - pad, pad, -1, 1},
                {pad, h - pad, 1, -1}, {w - pad, h - pad, -1, -1}};
        for (float[] k : corners) {
            float x = k[0], y = k[1];
            // The arms begin radius*0.35 from the corner point and extend a further arm length,
            // keeping them clear of the rounded clip: at dp=2 they run from 15.4 to 39.4 px.
            c.drawLine(x, y + k[3] * radius * 0.35f, x, y + k[3] * (radius * 0.35f + arm), hud);
            c.drawLine(x + k[2] * radius * 0.35f, y, x + k[2] * (radius * 0.35f + arm), y, hud);
        }

        // Inset rim stroke.
        Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(1.2f * dp);
        rim.setShader(new LinearGradient(0, 0, w, h,
                (accent2 & 0x00ffffff) | 0x99000000, (accent & 0x00ffffff) | 0x33000000,
                Shader.TileMode.CLAMP));
        // The rect is inset by 0.6dp, half the stroke width, so the whole stroke lies inside the
        // bitmap and the clip.
        c.drawRoundRect(new RectF(0.6f * dp, 0.6f * dp, w - 0.6f * dp, h - 0.6f * dp),
                radius, radius, rim);
        return bmp;
    }

    /**
     * Draws a small dot at the sample, then its label; width is the clamped bitmap width and is
     * used to keep the text on screen.
     */
    private static void drawMark(Canvas c, Paint paint, float x, float y, String label,
                                 boolean above, float dp, int width) {
        Paint dotP = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotP.setColor(0xccffffff);
        c.drawCircle(x, y, 1.6f * dp, dotP);
        float tw = paint.measureText(label);
        if (above) {
            // The high label is centred above the point and clamped 4dp from both edges: with
            // width 300, tw 10 and dp 1, x=298 gives tx=286.
            float tx = Math.max(4f * dp, Math.min(x - tw / 2f, width - tw - 4f * dp));
            c.drawText(label, tx, y - 4f * dp, paint);
        } else {
            // The low label goes to the right of the point, unless it would run past width; in
            // that case it flips to the left.
            c.drawText(label, x + tw + 8f * dp > width ? x - tw - 4f * dp : x + 4f * dp,
                    y + 3f * dp, paint);
        }
    }
}
