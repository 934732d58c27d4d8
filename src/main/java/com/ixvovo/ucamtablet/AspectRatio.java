/*
 * Parses a "WxH" string into a pixel count, a size figure rounded to one significant digit, a
 * long-over-short ratio and a small whole-number ratio. The constructor snaps to the nearest
 * STANDARD_RATIOS entry within 0.035 and otherwise reduces the size with gcd and roundToMultiple;
 * the getters swap width and height when portrait is set.
 */
package com.ixvovo.ucamtablet;

public class AspectRatio {

    /**
     * Ordered from widest to squarest, which the constructor's nearest-entry scan relies on.
     */
    static AspectSize STANDARD_RATIOS[] = {
        new AspectSize(16, 9),
        new AspectSize(5, 3),
        new AspectSize(8, 5),
        new AspectSize(3, 2),
        new AspectSize(4, 3),
        new AspectSize(11, 9),
        new AspectSize(1, 1)
    };

    public int ratioWidth;
    public int ratioHeight;

    String sizeText = null;
    double ratio = 0;
    int pixelCount = 0;
    /**
     * Counts units of 10,000 pixels.
     */
    int megapixels = 0;

    private int sourceWidth = 0;
    private int sourceHeight = 0;

    boolean portrait = false;

    // Given a size in WxH format, parse its size ratio and size info.
    public AspectRatio(String size, boolean portrait) {
        sizeText = size;
        int pos = sizeText.indexOf('x');
        // Without an 'x' the numeric fields stay 0 and portrait stays false.
        if (pos < 0) return;

        sourceWidth = Integer.parseInt(sizeText.substring(0, pos));
        sourceHeight = Integer.parseInt(sizeText.substring(pos + 1));
        this.portrait = portrait;

        pixelCount = sourceWidth * sourceHeight;
        int base = 1;
        // For 1920x1080 (2,073,600 pixels) this starts at 207 and ends at 2 with base 100 and pos
        // 0, so megapixels becomes 200.
        for (megapixels = pixelCount / 10000, pos = pixelCount % 10000 / 1000; megapixels >= 10; megapixels /= 10) {
            pos = megapixels % 10;
            base *= 10;
        }

        if (pos >= 5) megapixels++;
        megapixels *= base;

        if (sourceWidth > sourceHeight) {
            ratio = (double) sourceWidth / sourceHeight;
        } else {
            ratio = (double) sourceHeight / sourceWidth;
        }

        pos = 0;
        // Skips entries whose ratio is not below the source ratio, so pos lands on the first
        // narrower entry, or past the end.
        for (pos = 0; pos < STANDARD_RATIOS.length && !(ratio > STANDARD_RATIOS[pos].ratio); pos++)
            ;
        // Steps back when the wider neighbour is strictly closer or the scan ran off the end; the
        // short-circuit order keeps both pos and pos - 1 in range.
        if (pos == STANDARD_RATIOS.length || pos > 0
              && ratio - STANDARD_RATIOS[pos].ratio > STANDARD_RATIOS[pos - 1].ratio - ratio)
            pos--;
        if (Math.abs(ratio - STANDARD_RATIOS[pos].ratio) < 0.035d) {
            ratioWidth = STANDARD_RATIOS[pos].width;
            ratioHeight = STANDARD_RATIOS[pos].height;
        } else {
            int j = gcd(sourceWidth, sourceHeight);
            ratioWidth = sourceWidth / j;
            ratioHeight = sourceHeight / j;
            // For 1000x720, which is not within 0.035 of any entry, gcd 40 gives 25:18; rounding
            // to multiples of 4 gives 24:20, which reduces to 6:5.
            while (ratioWidth > 20) {
                int k = ratioWidth < 100 ? 4 : 10;
                ratioWidth = roundToMultiple(ratioWidth, k);
                ratioHeight = roundToMultiple(ratioHeight, k);
                j = gcd(ratioWidth, ratioHeight);
                ratioWidth /= j;
                ratioHeight /= j;
            }
        }

        if(sourceWidth < sourceHeight) {
            int t = ratioWidth;
            ratioWidth = ratioHeight;
            ratioHeight = t;
        }

        // ratio becomes short over long for a portrait source, or when portrait is set on a
        // landscape one.
        if ((portrait && sourceWidth > sourceHeight) || (sourceWidth < sourceHeight)) {
            ratio = 1f / ratio;
        } else {
            ratio = ratio;
        }
    }

    public static int roundToMultiple(int paramInt1, int paramInt2) {
        if (paramInt1 % paramInt2 >= paramInt2 / 2) {
            return paramInt2 * (paramInt1 / paramInt2 + 1);
        }
        return paramInt2 * (paramInt1 / paramInt2);
    }

    /**
     * Swaps so a holds the smaller value, then recurses on the remainder: 1920 and 1080 pass
     * through 840, 240 and 120, and 120 is returned.
     */
    public static int gcd(int a, int b) {
        if (a >= b) {
            int i = a;
            int j = b;
            a = j;
            b = i;
        }
        
        int k = b % a;
        if (k != 0) {
            return gcd(a, k);
        }
        return a;
    }

    public int getHeight() {
        return portrait ? sourceWidth : sourceHeight;
    }

    public int getWidth() {
        return portrait ? sourceHeight : sourceWidth;
    }

    public int getOrientedRatioWidth() {
        return portrait ? ratioHeight : ratioWidth;
    }

    public int getOrientedRatioHeight() {
        return portrait ? ratioWidth : ratioHeight;
    }

    public double getTolerance() {
        return sourceWidth > sourceHeight ? 0.035d : 0.0125d;
    }
}
