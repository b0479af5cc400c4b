package com.dravotor.withmusic.themes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The transitions a theme plays between two photos. A transition has FRAMES steps: step 0 shows
 * the first photo alone, the last step the second photo alone.
 */
public class BitmapMask {

    public static final int FRAMES = 30;

    public enum EFFECT {
        // Shape group: the next photo shows through a growing (or the last one through a
        // shrinking) mask of the named shape.
        CIRCLE_IN, CIRCLE_OUT, CIRCLE_LEFT_TOP, CIRCLE_RIGHT_TOP, CIRCLE_LEFT_BOTTOM, CIRCLE_RIGHT_BOTTOM,
        SQUARE_IN, SQUARE_OUT, DIAMOND_IN, DIAMOND_OUT, CROSS_IN, CROSS_OUT, CROSS_TOP, CROSS_BOTTOM,
        ECLIPSE_IN, FOUR_TRIANGLE, HORIZONTAL_RECT, VERTICAL_RECT, HORIZONTAL_COLUMN_DOWNMASK, LEAF,
        OPEN_DOOR, PIN_WHEEL, WIND_MILL, RECT_RANDOM, SKEW_LEFT_SPLIT, SKEW_RIGHT_SPLIT,
        SKEW_LEFT_MEARGE, SKEW_RIGHT_MEARGE, TOP, BOTTOM, ripples, Post_out,
        // Motion group: both photos move, turn, fold or blend.
        Roll2D_LR, Roll2D_RL, Roll2D_TB, Roll2D_BT, RollInTurn_LR, RollInTurn_RL, RollInTurn_BT,
        Whole3D_LR, Whole3D_RL, Whole3D_TB, Whole3D_BT,
        SepartConbine_LR, SepartConbine_RL, SepartConbine_TB, SepartConbine_BT, Jalousie_LR, Jalousie_BT,
        Erase, Erase_Slide, Row_Split, Col_Split, Cross_Shutter_1, Curved_down, Pixel_effect, Tilt_Drift,
        Dip_to_Rani, filter_color, Crossfade;

        /** A new bitmap of from's size showing this transition from from to to at the given step. */
        public Bitmap getFrame(Bitmap from, Bitmap to, int step) {
            Bitmap frame = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(frame), from, to, step / (float) (FRAMES - 1));
            return frame;
        }

        private void draw(Canvas c, Bitmap a, Bitmap b, float p) {
            int w = a.getWidth(), h = a.getHeight();
            float cx = w / 2f, cy = h / 2f, d = (float) Math.hypot(w, h) + 2, q = 1 - p;
            Path path = new Path();
            switch (this) {
                case CIRCLE_IN:
                case CIRCLE_OUT:
                    path.addCircle(cx, cy, (this == CIRCLE_IN ? p : q) * d / 2, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_TOP:
                    path.addCircle(0, 0, p * d, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_TOP:
                    path.addCircle(w, 0, p * d, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_BOTTOM:
                    path.addCircle(0, h, p * d, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_BOTTOM:
                    path.addCircle(w, h, p * d, Path.Direction.CW);
                    break;
                case SQUARE_IN:
                case SQUARE_OUT: {
                    float s = (this == SQUARE_IN ? p : q) * (Math.max(cx, cy) + 1);
                    path.addRect(cx - s, cy - s, cx + s, cy + s, Path.Direction.CW);
                    break;
                }
                case DIAMOND_IN:
                case DIAMOND_OUT: {
                    float r = (this == DIAMOND_IN ? p : q) * (cx + cy + 2);
                    poly(path, cx, cy - r, cx + r, cy, cx, cy + r, cx - r, cy);
                    break;
                }
                case CROSS_IN:
                case CROSS_OUT: {
                    float s = this == CROSS_IN ? p : q;
                    path.addRect(cx - s * cx, 0, cx + s * cx, h, Path.Direction.CW);
                    path.addRect(0, cy - s * cy, w, cy + s * cy, Path.Direction.CW);
                    break;
                }
                case CROSS_TOP:
                case CROSS_BOTTOM:
                    path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                    path.addRect(0, this == CROSS_TOP ? 0 : h - p * h, w, this == CROSS_TOP ? p * h : h, Path.Direction.CW);
                    break;
                case ECLIPSE_IN:
                    path.addOval(new RectF(cx - p * cx * 1.5f, cy - p * cy * 1.5f, cx + p * cx * 1.5f, cy + p * cy * 1.5f), Path.Direction.CW);
                    break;
                case FOUR_TRIANGLE:
                    poly(path, 0, 0, w, 0, cx, p * cy);
                    poly(path, w, 0, w, h, w - p * cx, cy);
                    poly(path, w, h, 0, h, cx, h - p * cy);
                    poly(path, 0, h, 0, 0, p * cx, cy);
                    break;
                case HORIZONTAL_RECT:
                case VERTICAL_RECT:
                case HORIZONTAL_COLUMN_DOWNMASK:
                    for (int i = 0; i < 8; i++) {
                        if (this == HORIZONTAL_RECT) {
                            path.addRect(0, i * h / 8f, w, (i + p) * h / 8f, Path.Direction.CW);
                        } else if (this == VERTICAL_RECT) {
                            path.addRect(i * w / 8f, 0, (i + p) * w / 8f, h, Path.Direction.CW);
                        } else {
                            path.addRect(i * w / 8f, 0, (i + 1) * w / 8f, turn(p, i, 8) * h, Path.Direction.CW);
                        }
                    }
                    break;
                case LEAF: {
                    float s = p * 3 * Math.max(cx, cy);
                    path.moveTo(cx - s, cy + s);
                    path.quadTo(cx - s, cy - s, cx + s, cy - s);
                    path.quadTo(cx + s, cy + s, cx - s, cy + s);
                    path.close();
                    break;
                }
                case OPEN_DOOR:
                    path.addRect(cx - p * cx, 0, cx + p * cx, h, Path.Direction.CW);
                    break;
                case PIN_WHEEL:
                case WIND_MILL: {
                    int n = this == PIN_WHEEL ? 4 : 8;
                    RectF oval = new RectF(cx - d, cy - d, cx + d, cy + d);
                    for (int i = 0; i < n; i++) {
                        path.moveTo(cx, cy);
                        // Pin wheel blades sweep from one edge; wind mill blades open both ways.
                        path.arcTo(oval, 360f * i / n - (this == WIND_MILL ? p * 180f / n : 0), p * 360f / n);
                        path.close();
                    }
                    break;
                }
                case RECT_RANDOM:
                    // Each of the 8 x 8 cells opens at its own fixed moment; 37 visits every cell once.
                    for (int i = 0; i < 64; i++) {
                        if (p >= ((i * 37 + 11) % 64 + 1) / 65f) {
                            path.addRect(i % 8 * w / 8f, i / 8 * h / 8f, (i % 8 + 1) * w / 8f, (i / 8 + 1) * h / 8f, Path.Direction.CW);
                        }
                    }
                    break;
                case SKEW_LEFT_SPLIT:
                case SKEW_RIGHT_SPLIT:
                case SKEW_LEFT_MEARGE:
                case SKEW_RIGHT_MEARGE: {
                    float k = this == SKEW_LEFT_SPLIT || this == SKEW_LEFT_MEARGE ? -0.5f : 0.5f;
                    float e = cx + Math.abs(k) * cy + 1;
                    if (this == SKEW_LEFT_SPLIT || this == SKEW_RIGHT_SPLIT) {
                        band(path, cx - p * e, cx + p * e, k, h);
                    } else {
                        band(path, cx - e, cx - e + p * e, k, h);
                        band(path, cx + e - p * e, cx + e, k, h);
                    }
                    break;
                }
                case TOP:
                    path.addRect(0, 0, w, p * h, Path.Direction.CW);
                    break;
                case BOTTOM:
                    path.addRect(0, q * h, w, h, Path.Direction.CW);
                    break;
                case ripples:
                    // Five rings widen until they meet; even-odd filling leaves the gaps open.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    for (int i = 0; i < 5; i++) {
                        path.addCircle(cx, cy, i * d / 10, Path.Direction.CW);
                        path.addCircle(cx, cy, (i + p) * d / 10, Path.Direction.CW);
                    }
                    break;
                case Curved_down: {
                    float y = p * (h + h / 4f) - h / 4f;
                    path.moveTo(0, 0);
                    path.lineTo(w, 0);
                    path.lineTo(w, y);
                    path.quadTo(cx, y + h / 2f, 0, y);
                    path.close();
                    break;
                }
                case Erase: {
                    // An eraser sweeps six rows in turn, left to right, then right to left.
                    float e = p * 6;
                    for (int i = 0; i < 6 && i <= e; i++) {
                        float len = Math.min(1, e - i) * w;
                        path.addRect(i % 2 == 0 ? 0 : w - len, row(i, 6, h), i % 2 == 0 ? len : w, row(i + 1, 6, h), Path.Direction.CW);
                    }
                    break;
                }
                default:
                    move(c, a, b, p, w, h);
                    return;
            }
            boolean out = this == CIRCLE_OUT || this == SQUARE_OUT || this == DIAMOND_OUT || this == CROSS_OUT;
            c.drawBitmap(out ? b : a, 0, 0, null);
            c.save();
            c.clipPath(path);
            c.drawBitmap(out ? a : b, 0, 0, null);
            c.restore();
        }

        private void move(Canvas c, Bitmap a, Bitmap b, float p, int w, int h) {
            float q = 1 - p, cx = w / 2f, cy = h / 2f;
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            switch (this) {
                case Post_out:
                    // The last photo shrinks away into the middle like a card being posted.
                    c.drawBitmap(b, 0, 0, null);
                    if (q > 0) {
                        Matrix m = new Matrix();
                        m.setScale(q, q, cx, cy);
                        c.drawBitmap(a, m, paint);
                    }
                    break;
                case Roll2D_LR:
                case Roll2D_RL:
                case Roll2D_TB:
                case Roll2D_BT:
                    roll(c, a, b, p, dir(this), 0, 0, w, h);
                    break;
                case RollInTurn_LR:
                case RollInTurn_RL:
                case RollInTurn_BT: {
                    // Five strips of the next photo slide in over the last one, one after another.
                    int[] u = dir(this);
                    c.drawBitmap(a, 0, 0, null);
                    for (int i = 0; i < 5; i++) {
                        float s = turn(p, i, 5) - 1;
                        c.save();
                        c.clipRect(u[1] == 0 ? 0 : row(i, 5, w), u[1] == 0 ? row(i, 5, h) : 0, u[1] == 0 ? w : row(i + 1, 5, w), u[1] == 0 ? row(i + 1, 5, h) : h);
                        c.drawBitmap(b, s * u[0] * w, s * u[1] * h, null);
                        c.restore();
                    }
                    break;
                }
                case Whole3D_LR: {
                    // The photos turn like two faces of a cube; the face turned away narrows at its far edge.
                    float x = p * w, f = 0.2f * q * h, g = 0.2f * p * h;
                    quad(c, b, paint, 0, f, x, 0, x, h, 0, h - f);
                    quad(c, a, paint, x, 0, w, g, w, h - g, x, h);
                    break;
                }
                case Whole3D_RL: {
                    float x = q * w, f = 0.2f * q * h, g = 0.2f * p * h;
                    quad(c, a, paint, 0, g, x, 0, x, h, 0, h - g);
                    quad(c, b, paint, x, 0, w, f, w, h - f, x, h);
                    break;
                }
                case Whole3D_TB: {
                    float y = p * h, f = 0.2f * q * w, g = 0.2f * p * w;
                    quad(c, b, paint, f, 0, w - f, 0, w, y, 0, y);
                    quad(c, a, paint, 0, y, w, y, w - g, h, g, h);
                    break;
                }
                case Whole3D_BT: {
                    float y = q * h, f = 0.2f * q * w, g = 0.2f * p * w;
                    quad(c, a, paint, g, 0, w - g, 0, w, y, 0, y);
                    quad(c, b, paint, 0, y, w, y, w - f, h, f, h);
                    break;
                }
                case SepartConbine_LR:
                case SepartConbine_RL:
                case SepartConbine_TB:
                case SepartConbine_BT: {
                    // The halves move in opposite directions: the last photo splits, the next one joins.
                    int[] u = dir(this);
                    int hx = u[0] == 0 ? w / 2 : w, hy = u[0] == 0 ? h : h / 2;
                    roll(c, a, b, p, u, 0, 0, hx, hy);
                    roll(c, a, b, p, new int[]{-u[0], -u[1]}, u[0] == 0 ? hx : 0, u[0] == 0 ? 0 : hy, w, h);
                    break;
                }
                case Jalousie_LR:
                case Jalousie_BT:
                    // Eight slats turn over to show the next photo.
                    c.drawBitmap(a, 0, 0, null);
                    for (int i = 0; i < 8; i++) {
                        Rect src = this == Jalousie_LR ? new Rect(row(i, 8, w), 0, row(i + 1, 8, w), h) : new Rect(0, row(i, 8, h), w, row(i + 1, 8, h));
                        RectF dst = new RectF(src);
                        if (this == Jalousie_LR) {
                            dst.right = dst.left + p * src.width();
                        } else {
                            dst.top = dst.bottom - p * src.height();
                        }
                        c.drawBitmap(b, src, dst, paint);
                    }
                    break;
                case Erase_Slide:
                    c.drawBitmap(b, 0, 0, null);
                    c.drawBitmap(a, p * w, 0, null);
                    break;
                case Row_Split:
                case Col_Split:
                case Cross_Shutter_1: {
                    // Rows (columns) of the last photo slide out to alternate sides; the shutter
                    // sends its four quarters to the corners.
                    c.drawBitmap(b, 0, 0, null);
                    int n = this == Cross_Shutter_1 ? 4 : 6;
                    for (int i = 0; i < n; i++) {
                        int sign = i % 2 == 0 ? -1 : 1;
                        c.save();
                        if (this == Row_Split) {
                            c.translate(sign * p * w, 0);
                            c.clipRect(0, row(i, n, h), w, row(i + 1, n, h));
                        } else if (this == Col_Split) {
                            c.translate(0, sign * p * h);
                            c.clipRect(row(i, n, w), 0, row(i + 1, n, w), h);
                        } else {
                            int ix = i % 2, iy = i / 2;
                            c.translate(sign * p * cx, (iy == 0 ? -1 : 1) * p * cy);
                            c.clipRect(row(ix, 2, w), row(iy, 2, h), row(ix + 1, 2, w), row(iy + 1, 2, h));
                        }
                        c.drawBitmap(a, 0, 0, null);
                        c.restore();
                    }
                    break;
                }
                case Pixel_effect: {
                    // Both photos turn into blocks that grow and shrink again; block by block the
                    // last photo gives way to the next.
                    int k = 1 + Math.round((float) Math.sin(Math.PI * p) * 15);
                    int[] pa = new int[w * h], pb = new int[w * h], po = new int[w * h];
                    a.getPixels(pa, 0, w, 0, 0, w, h);
                    b.getPixels(pb, 0, w, 0, 0, w, h);
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int bx = x / k, by = y / k, i = by * k * w + bx * k;
                            po[y * w + x] = p >= ((bx * 7 + by * 13) % 16 + 1) / 17f ? pb[i] : pa[i];
                        }
                    }
                    c.drawBitmap(po, 0, w, 0, 0, w, h, true, null);
                    break;
                }
                case Tilt_Drift:
                    // The last photo drifts off to the left tilting away, the next drifts in from the right.
                    tilt(c, a, paint, -p, q, cx, cy, w);
                    tilt(c, b, paint, q, p, cx, cy, w);
                    break;
                case filter_color: {
                    // The last photo loses its colour while the next one fades in gaining colour.
                    ColorMatrix m = new ColorMatrix();
                    m.setSaturation(q);
                    paint.setColorFilter(new ColorMatrixColorFilter(m));
                    c.drawBitmap(a, 0, 0, paint);
                    m.setSaturation(p);
                    paint.setColorFilter(new ColorMatrixColorFilter(m));
                    paint.setAlpha(Math.round(p * 255));
                    c.drawBitmap(b, 0, 0, paint);
                    break;
                }
                default:
                    // Crossfade; Dip_to_Rani also dips through rani pink halfway.
                    c.drawBitmap(a, 0, 0, null);
                    paint.setAlpha(Math.round(p * 255));
                    c.drawBitmap(b, 0, 0, paint);
                    if (this == Dip_to_Rani) {
                        c.drawColor(Color.argb(Math.round((float) Math.sin(Math.PI * p) * 150), 224, 17, 95));
                    }
                    break;
            }
        }
    }

    /** Unit direction {x, y} a value's suffix names: LR to the right, TB downwards. */
    private static int[] dir(EFFECT effect) {
        String name = effect.name();
        String suffix = name.substring(name.length() - 2);
        return new int[]{suffix.equals("LR") ? 1 : suffix.equals("RL") ? -1 : 0, suffix.equals("TB") ? 1 : suffix.equals("BT") ? -1 : 0};
    }

    /** Progress of part i of n when the parts start one after another. */
    private static float turn(float p, int i, int n) {
        return Math.max(0, Math.min(1, (p - 0.5f * i / (n - 1)) / 0.5f));
    }

    /** Edge i of n equal whole-pixel parts of size. */
    private static int row(int i, int n, int size) {
        return i * size / n;
    }

    private static void poly(Path path, float... xy) {
        path.moveTo(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            path.lineTo(xy[i], xy[i + 1]);
        }
        path.close();
    }

    /** The slanted band between x = x0 and x = x1 at mid height, leaning by k per pixel of height. */
    private static void band(Path path, float x0, float x1, float k, int h) {
        poly(path, x0 - k * h / 2, 0, x1 - k * h / 2, 0, x1 + k * h / 2, h, x0 + k * h / 2, h);
    }

    /** In the clip box, the last photo is pushed out along u while the next follows it in. */
    private static void roll(Canvas c, Bitmap a, Bitmap b, float p, int[] u, int left, int top, int right, int bottom) {
        int w = a.getWidth(), h = a.getHeight();
        c.save();
        c.clipRect(left, top, right, bottom);
        c.drawBitmap(a, p * u[0] * w, p * u[1] * h, null);
        c.drawBitmap(b, (p - 1) * u[0] * w, (p - 1) * u[1] * h, null);
        c.restore();
    }

    /** Draws the bitmap onto the four corners given clockwise from its top left. */
    private static void quad(Canvas c, Bitmap bmp, Paint paint, float... dst) {
        if (Math.abs(dst[2] - dst[0]) < 1 || Math.abs(dst[7] - dst[1]) < 1) {
            return;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        Matrix m = new Matrix();
        m.setPolyToPoly(new float[]{0, 0, w, 0, w, h, 0, h}, 0, dst, 0, 4);
        c.drawBitmap(bmp, m, paint);
    }

    /** Draws the bitmap shifted by s widths and turned by s x 20 degrees, at the given opacity. */
    private static void tilt(Canvas c, Bitmap bmp, Paint paint, float s, float alpha, float cx, float cy, int w) {
        c.save();
        c.translate(s * w * 0.6f, 0);
        c.rotate(s * 20, cx, cy);
        paint.setAlpha(Math.round(alpha * 255));
        c.drawBitmap(bmp, 0, 0, paint);
        c.restore();
    }
}
