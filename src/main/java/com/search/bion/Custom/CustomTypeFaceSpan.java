package com.search.bion.Custom;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that draws with a given Typeface object rather than a family name, so the fonts
 * loaded from assets in Base can style parts of a text.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypeFaceSpan(String family, Typeface typeface) {
        // TypefaceSpan keeps the family name, but both overrides draw with typeface instead.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring must use the same typeface as drawing, or the laid-out widths won't fit the
        // drawn glyphs.
        paint.setTypeface(typeface);
    }
}
