/*
 * Draws theme transitions frame by frame into new bitmaps. getFrame turns a step from 0 to
 * FRAMES-1 into a progress from 0 to 1 and calls draw. For the shape group, draw builds a clip
 * Path and paints one photo whole and the other clipped to it; every other value goes to move,
 * which paints both photos with transforms of their own. The static helpers hold the shared
 * geometry: direction from a name suffix, staggered timing, pixel edges, polygons, slanted bands,
 * sliding, perspective and tilting. Sizes come from from, and to is drawn unscaled at the origin,
 * so it is expected to have the same size.
 */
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

    /**
     * Thirty steps map to progress 0, 1/29, ... 1, so a transition writes 30 frames and both end
     * frames are pure photos.
     */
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
            // Divides by FRAMES - 1, so step 14 gives 14/29 ≈ 0.483 and step 29 gives exactly 1.
            draw(new Canvas(frame), from, to, step / (float) (FRAMES - 1));
            return frame;
        }

        private void draw(Canvas canvas, Bitmap from, Bitmap to, float progress) {
            int width = from.getWidth();
            int height = from.getHeight();
            float centerX = width / 2f;
            float centerY = height / 2f;
            // Two pixels over the diagonal: a corner circle of this radius, or a centre circle of
            // half of it, covers the whole frame at progress 1. For 1280 x 720 this is about
            // 1470.6 + 2.
            float diagonal = (float) Math.hypot(width, height) + 2;
            float remaining = 1 - progress;
            Path path = new Path();
            switch (this) {
                case CIRCLE_IN:
                case CIRCLE_OUT: {
                    // OUT uses remaining, so its mask shrinks from full to nothing. With shrinking
                    // set below, from is the photo clipped to it and to lies behind.
                    float maskProgress = this == CIRCLE_IN ? progress : remaining;
                    path.addCircle(centerX, centerY, maskProgress * diagonal / 2, Path.Direction.CW);
                    break;
                }
                case CIRCLE_LEFT_TOP:
                    // Each corner circle grows to radius diagonal, which at progress 1 reaches
                    // past the opposite corner.
                    path.addCircle(0, 0, progress * diagonal, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_TOP:
                    path.addCircle(width, 0, progress * diagonal, Path.Direction.CW);
                    break;
                case CIRCLE_LEFT_BOTTOM:
                    path.addCircle(0, height, progress * diagonal, Path.Direction.CW);
                    break;
                case CIRCLE_RIGHT_BOTTOM:
                    path.addCircle(width, height, progress * diagonal, Path.Direction.CW);
                    break;
                case SQUARE_IN:
                case SQUARE_OUT: {
                    float maskProgress = this == SQUARE_IN ? progress : remaining;
                    // Half the larger side plus one pixel, so the square covers both dimensions at
                    // progress 1. For 1280 x 720 halfSide ends at 641.
                    float halfSide = maskProgress * (Math.max(centerX, centerY) + 1);
                    path.addRect(centerX - halfSide, centerY - halfSide, centerX + halfSide, centerY + halfSide, Path.Direction.CW);
                    break;
                }
                case DIAMOND_IN:
                case DIAMOND_OUT: {
                    float maskProgress = this == DIAMOND_IN ? progress : remaining;
                    // The diamond holds the points with |x - centerX| + |y - centerY| ≤ radius.
                    // The corners lie at centerX + centerY, so the +2 keeps them inside at
                    // progress 1.
                    float radius = maskProgress * (centerX + centerY + 2);
                    poly(path, centerX, centerY - radius, centerX + radius, centerY, centerX, centerY + radius, centerX - radius, centerY);
                    break;
                }
                case CROSS_IN:
                case CROSS_OUT: {
                    float maskProgress = this == CROSS_IN ? progress : remaining;
                    // Two bars, one vertical and one horizontal, each growing from its centre line
                    // to the full frame; their union is the cross.
                    path.addRect(centerX - maskProgress * centerX, 0, centerX + maskProgress * centerX, height, Path.Direction.CW);
                    path.addRect(0, centerY - maskProgress * centerY, width, centerY + maskProgress * centerY, Path.Direction.CW);
                    break;
                }
                case CROSS_TOP:
                case CROSS_BOTTOM:
                    // The same vertical bar as CROSS_IN, plus a horizontal bar growing from the
                    // top or the bottom edge.
                    path.addRect(centerX - progress * centerX, 0, centerX + progress * centerX, height, Path.Direction.CW);
                    if (this == CROSS_TOP) {
                        path.addRect(0, 0, width, progress * height, Path.Direction.CW);
                    } else {
                        path.addRect(0, height - progress * height, width, height, Path.Direction.CW);
                    }
                    break;
                case ECLIPSE_IN: {
                    // The radii reach 1.5 times the half-sizes. A corner lies at √2 ≈ 1.414
                    // half-sizes on the ellipse scale, so the oval covers it by the end.
                    float radiusX = progress * centerX * 1.5f;
                    float radiusY = progress * centerY * 1.5f;
                    path.addOval(new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY), Path.Direction.CW);
                    break;
                }
                case FOUR_TRIANGLE:
                    // Four triangles, one per edge, with apexes moving from their edges toward the
                    // centre. At progress 1 all apexes meet there and the triangles tile the
                    // frame.
                    poly(path, 0, 0, width, 0, centerX, progress * centerY);
                    poly(path, width, 0, width, height, width - progress * centerX, centerY);
                    poly(path, width, height, 0, height, centerX, height - progress * centerY);
                    poly(path, 0, height, 0, 0, progress * centerX, centerY);
                    break;
                case HORIZONTAL_RECT:
                case VERTICAL_RECT:
                case HORIZONTAL_COLUMN_DOWNMASK:
                    for (int i = 0; i < 8; i++) {
                        if (this == HORIZONTAL_RECT) {
                            // Each of the eight strips opens downward from its own top edge; at
                            // progress 0.5 strip 0 covers y from 0 to height/16.
                            path.addRect(0, i * height / 8f, width, (i + progress) * height / 8f, Path.Direction.CW);
                        } else if (this == VERTICAL_RECT) {
                            path.addRect(i * width / 8f, 0, (i + progress) * width / 8f, height, Path.Direction.CW);
                        } else {
                            // Columns fall in turn: column 0 starts at once, column 7 at progress
                            // 0.5, and each takes half the transition to reach the bottom.
                            path.addRect(i * width / 8f, 0, (i + 1) * width / 8f, turn(progress, i, 8) * height, Path.Direction.CW);
                        }
                    }
                    break;
                case LEAF: {
                    // Two quadratic curves join the lower-left and upper-right corners of a square
                    // with half-side reach around the centre. reach starts at 0 and ends at three
                    // times the larger half-size.
                    float reach = progress * 3 * Math.max(centerX, centerY);
                    path.moveTo(centerX - reach, centerY + reach);
                    path.quadTo(centerX - reach, centerY - reach, centerX + reach, centerY - reach);
                    path.quadTo(centerX + reach, centerY + reach, centerX - reach, centerY + reach);
                    path.close();
                    break;
                }
                case OPEN_DOOR:
                    // One bar opening outward from the vertical centre line, the same as the
                    // vertical bar of the crosses.
                    path.addRect(centerX - progress * centerX, 0, centerX + progress * centerX, height, Path.Direction.CW);
                    break;
                case PIN_WHEEL:
                case WIND_MILL: {
                    int blades = this == PIN_WHEEL ? 4 : 8;
                    // An oval of radius diagonal around the centre, so every wedge reaches past
                    // the frame's corners.
                    RectF oval = new RectF(centerX - diagonal, centerY - diagonal, centerX + diagonal, centerY + diagonal);
                    // Pin wheel blades sweep from one edge; wind mill blades open both ways.
                    float backAngle = this == WIND_MILL ? progress * 180f / blades : 0;
                    // Each blade sweeps up to 360/blades degrees, so the wedges close the full
                    // circle at progress 1. With four blades they start at 0, 90, 180 and 270
                    // degrees.
                    float sweepAngle = progress * 360f / blades;
                    for (int i = 0; i < blades; i++) {
                        path.moveTo(centerX, centerY);
                        // For WIND_MILL at progress 1, blade 1 starts at 45 - 22.5 = 22.5 degrees
                        // and sweeps 45, spanning 22.5 to 67.5 around its spoke.
                        path.arcTo(oval, 360f * i / blades - backAngle, sweepAngle);
                        path.close();
                    }
                    break;
                }
                case RECT_RANDOM:
                    // Each of the 8 x 8 cells opens at its own fixed moment; 37 visits every cell once.
                    for (int i = 0; i < 64; i++) {
                        // Cell i opens at ((37i + 11) mod 64 + 1)/65, so times range from 1/65 to
                        // 64/65. Cell 0 opens at 12/65 ≈ 0.185. Since 37 and 64 share no factor,
                        // all 64 times differ and every cell is open before progress reaches 1.
                        float opensAt = ((i * 37 + 11) % 64 + 1) / 65f;
                        if (progress >= opensAt) {
                            // Cells run row by row; cell 19 is column 3 of row 2.
                            int cellColumn = i % 8;
                            int cellRow = i / 8;
                            path.addRect(cellColumn * width / 8f, cellRow * height / 8f, (cellColumn + 1) * width / 8f, (cellRow + 1) * height / 8f, Path.Direction.CW);
                        }
                    }
                    break;
                case SKEW_LEFT_SPLIT:
                case SKEW_RIGHT_SPLIT:
                case SKEW_LEFT_MEARGE:
                case SKEW_RIGHT_MEARGE: {
                    // lean is the horizontal shift per pixel of height; LEFT values use -0.5, so
                    // their band's top sits right of its bottom.
                    float lean = this == SKEW_LEFT_SPLIT || this == SKEW_LEFT_MEARGE ? -0.5f : 0.5f;
                    // Adds the band's shift at the top and bottom (|lean| x centerY) plus one
                    // pixel, so a full band still covers the frame's corners.
                    float halfWidth = centerX + Math.abs(lean) * centerY + 1;
                    if (this == SKEW_LEFT_SPLIT || this == SKEW_RIGHT_SPLIT) {
                        // SPLIT opens one band from the centre outward. MEARGE grows two bands
                        // from the sides until they meet in the middle.
                        band(path, centerX - progress * halfWidth, centerX + progress * halfWidth, lean, height);
                    } else {
                        band(path, centerX - halfWidth, centerX - halfWidth + progress * halfWidth, lean, height);
                        band(path, centerX + halfWidth - progress * halfWidth, centerX + halfWidth, lean, height);
                    }
                    break;
                }
                case TOP:
                    path.addRect(0, 0, width, progress * height, Path.Direction.CW);
                    break;
                case BOTTOM:
                    // Mirrors TOP: the edge rises from the bottom as remaining falls to 0.
                    path.addRect(0, remaining * height, width, height, Path.Direction.CW);
                    break;
                case ripples:
                    // Five rings widen until they meet; even-odd filling leaves the gaps open.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    for (int i = 0; i < 5; i++) {
                        // Ring i spans i to i + progress tenths of the diagonal; at progress 0.5
                        // ring 2 covers 0.2 to 0.25. Five rings reach half the diagonal, which
                        // covers the frame from its centre.
                        path.addCircle(centerX, centerY, i * diagonal / 10, Path.Direction.CW);
                        path.addCircle(centerX, centerY, (i + progress) * diagonal / 10, Path.Direction.CW);
                    }
                    break;
                case Curved_down: {
                    // edgeY runs from -height/4 to height. The curve's lowest point is edgeY +
                    // height/4, so nothing shows at progress 0 and the frame is fully covered at
                    // progress 1.
                    float edgeY = progress * (height + height / 4f) - height / 4f;
                    path.moveTo(0, 0);
                    path.lineTo(width, 0);
                    path.lineTo(width, edgeY);
                    path.quadTo(centerX, edgeY + height / 2f, 0, edgeY);
                    path.close();
                    break;
                }
                case Erase: {
                    // An eraser sweeps six rows in turn, left to right, then right to left.
                    float rowsErased = progress * 6;
                    for (int i = 0; i < 6 && i <= rowsErased; i++) {
                        float length = Math.min(1, rowsErased - i) * width;
                        if (i % 2 == 0) {
                            // Even rows grow from the left edge and odd rows from the right, which
                            // makes the back-and-forth sweep.
                            path.addRect(0, row(i, 6, height), length, row(i + 1, 6, height), Path.Direction.CW);
                        } else {
                            path.addRect(width - length, row(i, 6, height), width, row(i + 1, 6, height), Path.Direction.CW);
                        }
                    }
                    break;
                }
                default:
                    // Values not listed above are painted whole by move; return skips the clip
                    // drawing that follows.
                    move(canvas, from, to, progress, width, height);
                    return;
            }
            // Only the four OUT shapes swap roles, clipping from over to. Every other shape clips
            // to over from.
            boolean shrinking = this == CIRCLE_OUT || this == SQUARE_OUT || this == DIAMOND_OUT || this == CROSS_OUT;
            Bitmap behind = shrinking ? to : from;
            Bitmap masked = shrinking ? from : to;
            canvas.drawBitmap(behind, 0, 0, null);
            // save and restore keep the clip from applying to anything drawn on the canvas after
            // this.
            canvas.save();
            canvas.clipPath(path);
            canvas.drawBitmap(masked, 0, 0, null);
            canvas.restore();
        }

        private void move(Canvas canvas, Bitmap from, Bitmap to, float progress, int width, int height) {
            float remaining = 1 - progress;
            float centerX = width / 2f;
            float centerY = height / 2f;
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            switch (this) {
                case Post_out:
                    // The last photo shrinks away into the middle like a card being posted.
                    canvas.drawBitmap(to, 0, 0, null);
                    // At remaining 0 the scale would be 0, so from is not drawn on the last frame.
                    if (remaining > 0) {
                        Matrix matrix = new Matrix();
                        // Scales around the centre; progress 0.25 gives a photo at 75% size
                        // centred in the frame.
                        matrix.setScale(remaining, remaining, centerX, centerY);
                        canvas.drawBitmap(from, matrix, paint);
                    }
                    break;
                case Roll2D_LR:
                case Roll2D_RL:
                case Roll2D_TB:
                case Roll2D_BT:
                    // Slides the whole frame, with dir reading the direction from the name's
                    // suffix.
                    roll(canvas, from, to, progress, dir(this), 0, 0, width, height);
                    break;
                case RollInTurn_LR:
                case RollInTurn_RL:
                case RollInTurn_BT: {
                    // Five strips of the next photo slide in over the last one, one after another.
                    int[] direction = dir(this);
                    canvas.drawBitmap(from, 0, 0, null);
                    for (int i = 0; i < 5; i++) {
                        // Each strip's shift goes from -1 to 0, staggered by turn; strip 0 starts
                        // at once and strip 4 at progress 0.5.
                        float shift = turn(progress, i, 5) - 1;
                        canvas.save();
                        // For LR and RL the y direction is 0, so the strips are horizontal bands
                        // moving sideways. For BT they are vertical columns coming up from below.
                        if (direction[1] == 0) {
                            canvas.clipRect(0, row(i, 5, height), width, row(i + 1, 5, height));
                        } else {
                            canvas.clipRect(row(i, 5, width), 0, row(i + 1, 5, width), height);
                        }
                        // For LR, a shift of -1 puts the strip one full width to the left; at 0 it
                        // lies in place.
                        canvas.drawBitmap(to, shift * direction[0] * width, shift * direction[1] * height, null);
                        canvas.restore();
                    }
                    break;
                }
                case Whole3D_LR: {
                    // The photos turn like two faces of a cube; the face turned away narrows at its far edge.
                    float seamX = progress * width;
                    // toInset shrinks from 20% of the height to 0 while fromInset grows to 20%. At
                    // progress 0.5 both are 10% and the seam is at mid width.
                    float toInset = 0.2f * remaining * height;
                    float fromInset = 0.2f * progress * height;
                    // Corners go clockwise from top left, so to's outer left edge is inset while
                    // its edge on the seam keeps full height.
                    quad(canvas, to, paint, 0, toInset, seamX, 0, seamX, height, 0, height - toInset);
                    quad(canvas, from, paint, seamX, 0, width, fromInset, width, height - fromInset, seamX, height);
                    break;
                }
                case Whole3D_RL: {
                    // Mirrors LR: the seam moves from right to left, with from on the left and to
                    // coming in from the right.
                    float seamX = remaining * width;
                    float toInset = 0.2f * remaining * height;
                    float fromInset = 0.2f * progress * height;
                    quad(canvas, from, paint, 0, fromInset, seamX, 0, seamX, height, 0, height - fromInset);
                    quad(canvas, to, paint, seamX, 0, width, toInset, width, height - toInset, seamX, height);
                    break;
                }
                case Whole3D_TB: {
                    // TB and BT do the same vertically, insetting the top or bottom edge instead
                    // of a side.
                    float seamY = progress * height;
                    float toInset = 0.2f * remaining * width;
                    float fromInset = 0.2f * progress * width;
                    quad(canvas, to, paint, toInset, 0, width - toInset, 0, width, seamY, 0, seamY);
                    quad(canvas, from, paint, 0, seamY, width, seamY, width - fromInset, height, fromInset, height);
                    break;
                }
                case Whole3D_BT: {
                    float seamY = remaining * height;
                    float toInset = 0.2f * remaining * width;
                    float fromInset = 0.2f * progress * width;
                    quad(canvas, from, paint, fromInset, 0, width - fromInset, 0, width, seamY, 0, seamY);
                    quad(canvas, to, paint, 0, seamY, width, seamY, width - toInset, height, toInset, height);
                    break;
                }
                case SepartConbine_LR:
                case SepartConbine_RL:
                case SepartConbine_TB:
                case SepartConbine_BT: {
                    // The halves move in opposite directions: the last photo splits, the next one joins.
                    int[] direction = dir(this);
                    // The second half moves against the first, so the halves part and close.
                    int[] opposite = new int[]{-direction[0], -direction[1]};
                    // For TB and BT the x direction is 0, so the frame splits into left and right
                    // halves moving vertically. LR and RL split it into top and bottom halves
                    // moving sideways.
                    if (direction[0] == 0) {
                        // Integer division; for an odd width the right half gets the extra column.
                        roll(canvas, from, to, progress, direction, 0, 0, width / 2, height);
                        roll(canvas, from, to, progress, opposite, width / 2, 0, width, height);
                    } else {
                        roll(canvas, from, to, progress, direction, 0, 0, width, height / 2);
                        roll(canvas, from, to, progress, opposite, 0, height / 2, width, height);
                    }
                    break;
                }
                case Jalousie_LR:
                case Jalousie_BT:
                    // Eight slats turn over to show the next photo.
                    canvas.drawBitmap(from, 0, 0, null);
                    for (int i = 0; i < 8; i++) {
                        Rect slat;
                        RectF shown;
                        if (this == Jalousie_LR) {
                            slat = new Rect(row(i, 8, width), 0, row(i + 1, 8, width), height);
                            shown = new RectF(slat);
                            // The shown rect grows from the slat's left edge for LR and, below,
                            // upward from its bottom edge for BT.
                            shown.right = shown.left + progress * slat.width();
                        } else {
                            slat = new Rect(0, row(i, 8, height), width, row(i + 1, 8, height));
                            shown = new RectF(slat);
                            shown.top = shown.bottom - progress * slat.height();
                        }
                        // With a source and a destination rect, the whole slat of to is squeezed
                        // into shown, which makes the slat look as if it turns.
                        canvas.drawBitmap(to, slat, shown, paint);
                    }
                    break;
                case Erase_Slide:
                    canvas.drawBitmap(to, 0, 0, null);
                    // from slides right by progress x width and uncovers to underneath.
                    canvas.drawBitmap(from, progress * width, 0, null);
                    break;
                case Row_Split:
                case Col_Split:
                case Cross_Shutter_1: {
                    // Rows (columns) of the last photo slide out to alternate sides; the shutter
                    // sends its four quarters to the corners.
                    canvas.drawBitmap(to, 0, 0, null);
                    // Four parts for the shutter's quarters, six rows or columns otherwise.
                    int parts = this == Cross_Shutter_1 ? 4 : 6;
                    for (int i = 0; i < parts; i++) {
                        // Even parts move toward negative x or y, odd parts toward positive.
                        int sign = i % 2 == 0 ? -1 : 1;
                        canvas.save();
                        if (this == Row_Split) {
                            // The translate comes before clipRect, so the clip moves with the
                            // content and each band slides out as a unit.
                            canvas.translate(sign * progress * width, 0);
                            canvas.clipRect(0, row(i, parts, height), width, row(i + 1, parts, height));
                        } else if (this == Col_Split) {
                            canvas.translate(0, sign * progress * height);
                            canvas.clipRect(row(i, parts, width), 0, row(i + 1, parts, width), height);
                        } else {
                            // Quarter i is column i % 2 and row i / 2; i = 3 is the bottom right
                            // quarter, moving right and down by progress x the half-sizes.
                            int quarterColumn = i % 2;
                            int quarterRow = i / 2;
                            int verticalSign = quarterRow == 0 ? -1 : 1;
                            canvas.translate(sign * progress * centerX, verticalSign * progress * centerY);
                            canvas.clipRect(row(quarterColumn, 2, width), row(quarterRow, 2, height), row(quarterColumn + 1, 2, width), row(quarterRow + 1, 2, height));
                        }
                        canvas.drawBitmap(from, 0, 0, null);
                        canvas.restore();
                    }
                    break;
                }
                case Pixel_effect: {
                    // Both photos turn into blocks that grow and shrink again; block by block the
                    // last photo gives way to the next.
                    int blockSize = 1 + Math.round((float) Math.sin(Math.PI * progress) * 15);
                    int[] fromPixels = new int[width * height];
                    int[] toPixels = new int[width * height];
                    int[] framePixels = new int[width * height];
                    from.getPixels(fromPixels, 0, width, 0, 0, width, height);
                    to.getPixels(toPixels, 0, width, 0, 0, width, height);
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            int blockX = x / blockSize;
                            int blockY = y / blockSize;
                            // Each pixel takes its block's top-left pixel, which lies at or before
                            // (x, y) and so always falls inside the frame.
                            int blockCorner = blockY * blockSize * width + blockX * blockSize;
                            // (7 bx + 13 by) mod 16 gives switch times from 1/17 to 16/17; block
                            // (1, 2) gives (7 + 26) mod 16 = 1, so it switches at 2/17 ≈ 0.118. At
                            // progress 1 every block shows to at 1 pixel, so the frame equals to.
                            float switchesAt = ((blockX * 7 + blockY * 13) % 16 + 1) / 17f;
                            framePixels[y * width + x] = progress >= switchesAt ? toPixels[blockCorner] : fromPixels[blockCorner];
                        }
                    }
                    // Writes the assembled pixels with a stride of width, keeping their alpha.
                    canvas.drawBitmap(framePixels, 0, width, 0, 0, width, height, true, null);
                    break;
                }
                case Tilt_Drift:
                    // The last photo drifts off to the left tilting away, the next drifts in from the right.
                    tilt(canvas, from, paint, -progress, remaining, centerX, centerY, width);
                    tilt(canvas, to, paint, remaining, progress, centerX, centerY, width);
                    break;
                case filter_color: {
                    // The last photo loses its colour while the next one fades in gaining colour.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // A saturation of 1 leaves colours unchanged and 0 makes greyscale, so from
                    // fades from full colour to grey.
                    colorMatrix.setSaturation(remaining);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(from, 0, 0, paint);
                    colorMatrix.setSaturation(progress);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    // to starts both invisible and grey; its alpha and saturation rise together.
                    paint.setAlpha(Math.round(progress * 255));
                    canvas.drawBitmap(to, 0, 0, paint);
                    break;
                }
                default:
                    // Crossfade; Dip_to_Rani also dips through rani pink halfway.
                    canvas.drawBitmap(from, 0, 0, null);
                    // to is drawn over from with alpha rising from 0 to 255; progress 0.5 gives
                    // 128.
                    paint.setAlpha(Math.round(progress * 255));
                    canvas.drawBitmap(to, 0, 0, paint);
                    if (this == Dip_to_Rani) {
                        // The pink overlay's alpha peaks at 150 at progress 0.5 and is 0 at both
                        // ends, so the first and last frames stay pure photos.
                        int pinkAlpha = Math.round((float) Math.sin(Math.PI * progress) * 150);
                        canvas.drawColor(Color.argb(pinkAlpha, 224, 17, 95));
                    }
                    break;
            }
        }
    }

    /** Unit direction {x, y} a value's suffix names: LR to the right, TB downwards. */
    private static int[] dir(EFFECT effect) {
        String name = effect.name();
        // Reads the name's last two characters; Roll2D_RL gives {-1, 0}, and any other suffix
        // gives {0, 0}.
        String suffix = name.substring(name.length() - 2);
        int directionX = 0;
        if (suffix.equals("LR")) {
            directionX = 1;
        } else if (suffix.equals("RL")) {
            directionX = -1;
        }
        int directionY = 0;
        if (suffix.equals("TB")) {
            directionY = 1;
        } else if (suffix.equals("BT")) {
            directionY = -1;
        }
        return new int[]{directionX, directionY};
    }

    /** Progress of the given part of parts when the parts start one after another. */
    private static float turn(float progress, int part, int parts) {
        // Part p of n starts at progress 0.5p/(n - 1) and takes 0.5 to finish. With 5 parts, part
        // 2 starts at 0.25 and reaches 0.5 at progress 0.5.
        return Math.max(0, Math.min(1, (progress - 0.5f * part / (parts - 1)) / 0.5f));
    }

    /** Edge number edge of parts equal whole-pixel parts of size. */
    private static int row(int edge, int parts, int size) {
        // Integer math puts edges on whole pixels, so neighbouring parts share an edge with no
        // gap. 720 in 6 parts gives 0, 120, ... 720; the last edge always equals size.
        return edge * size / parts;
    }

    /** Adds the closed polygon through the given x, y pairs. */
    private static void poly(Path path, float... points) {
        // Points are read as x, y pairs, so a shape of k corners takes 2k values.
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
    }

    /** The slanted band between x = left and x = right at mid height, leaning by lean per pixel of height. */
    private static void band(Path path, float left, float right, float lean, int height) {
        // Top corners move by -lean x height/2 and bottom corners by +lean x height/2. With lean
        // 0.5 and height 720, the top sits 180 px left of mid and the bottom 180 px right.
        poly(path, left - lean * height / 2, 0, right - lean * height / 2, 0, right + lean * height / 2, height, left + lean * height / 2, height);
    }

    /** In the clip box, the last photo is pushed out along direction while the next follows it in. */
    private static void roll(Canvas canvas, Bitmap from, Bitmap to, float progress, int[] direction, int left, int top, int right, int bottom) {
        int width = from.getWidth();
        int height = from.getHeight();
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // from moves by progress of a full frame and to starts one frame behind, reaching 0. For
        // LR at progress 0.3, from is at +0.3 w and to at -0.7 w, so they meet at 0.3 w.
        canvas.drawBitmap(from, progress * direction[0] * width, progress * direction[1] * height, null);
        canvas.drawBitmap(to, (progress - 1) * direction[0] * width, (progress - 1) * direction[1] * height, null);
        canvas.restore();
    }

    /** Draws the bitmap onto the four corners given clockwise from its top left. */
    private static void quad(Canvas canvas, Bitmap bitmap, Paint paint, float... corners) {
        // Draws nothing when the top edge or left side is under a pixel (corners[2] - corners[0]
        // and corners[7] - corners[1]). This happens to the vanishing face at progress 0 or 1,
        // which then has no area.
        if (Math.abs(corners[2] - corners[0]) < 1 || Math.abs(corners[7] - corners[1]) < 1) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Maps the bitmap's four corners onto the given ones, giving a perspective transform.
        matrix.setPolyToPoly(new float[]{0, 0, width, 0, width, height, 0, height}, 0, corners, 0, 4);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /** Draws the bitmap shifted by shift widths and turned by shift x 20 degrees, at the given opacity. */
    private static void tilt(Canvas canvas, Bitmap bitmap, Paint paint, float shift, float alpha, float centerX, float centerY, int width) {
        canvas.save();
        // Translates first, then rotates about the centre; a shift of 1 moves 0.6 of a width right
        // and turns 20 degrees clockwise.
        canvas.translate(shift * width * 0.6f, 0);
        canvas.rotate(shift * 20, centerX, centerY);
        // The paint is shared between calls, so alpha is set each time rather than carried over
        // from the last draw.
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
