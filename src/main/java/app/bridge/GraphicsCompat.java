/*
 * Static wrappers around newer Android graphics and picture-in-picture APIs. Each one suppresses
 * the NewApi lint check, so callers must check the SDK level first. They cover applying a surface
 * transaction on the next draw, shaping a single space to read its font, copying a font into a
 * builder, and turning off seamless PiP resizing.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.app.PictureInPictureParams;
import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public abstract class GraphicsCompat {
    @SuppressLint("NewApi")
    public static void applyTransaction(AttachedSurfaceControl control, SurfaceControl.Transaction transaction) {
        control.applyTransactionOnDraw(transaction);
    }

    @SuppressLint("NewApi")
    public static Font fontOf(PositionedGlyphs glyphs) {
        return glyphs.getFont(0);
    }

    @SuppressLint("NewApi")
    public static Font.Builder createFontBuilder(Font font) {
        return new Font.Builder(font);
    }

    @SuppressLint("NewApi")
    public static PositionedGlyphs shapeSpace(Paint paint) {
        // Shapes one space with context and run both spanning 0 to 1, left to right, at origin
        // 0,0. fontOf reads its first glyph's font.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0, 0, false, paint);
    }

    @SuppressLint("NewApi")
    public static void disableSeamlessResize(PictureInPictureParams.Builder builder) {
        builder.setSeamlessResizeEnabled(false);
    }
}
