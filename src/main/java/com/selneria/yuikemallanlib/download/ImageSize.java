/*
 * Scales an image down to a target width while keeping its aspect ratio; the height has no limit,
 * which the key shows as -.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.util.FloatPoint;

public class ImageSize extends ImageResizer {
    private static final long serialVersionUID = -5407748400033379820L;

    public ImageSize(int width) {
        super("fitx", width, -1);
    }

    @Override
    public FloatPoint resize(FloatPoint imageSize) {
        if(imageSize.x <= 0.0F || imageSize.y <= 0.0F) {
            return imageSize;
        }

        FloatPoint retVal = new FloatPoint(imageSize);
        if(retVal.x <= this.width) {
            return retVal;
        }

        // For 300x200 and width 100 the ratio is 1/3, so rounding gives 100x67.
        float ratio = this.width / retVal.x;
        retVal.y = Math.round(retVal.y * ratio);
        retVal.x = Math.round(retVal.x * ratio);
        // A rounded width one above the target drops by one, and one below is raised to the
        // target; for example, 99 becomes 100.
        if(retVal.x > this.width) {
            --retVal.x;
        }

        if(retVal.x + 1.0F == this.width) {
            ++retVal.x;
        }

        return retVal;
    }
}
