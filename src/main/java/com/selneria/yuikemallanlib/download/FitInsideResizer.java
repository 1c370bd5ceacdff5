/*
 * Scales an image size by one ratio capped at 1, so both sides keep their proportion. The key uses
 * the wtfa name with the target width and height.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.util.FloatPoint;

public class FitInsideResizer extends ImageResizer {
    private static final long serialVersionUID = 477428751303651782L;

    public FitInsideResizer(int width, int height) {
        super("wtfa", width, height);
    }

    @Override
    public FloatPoint resize(FloatPoint imageSize) {
        // A non-positive size comes back as the same object, not a copy.
        if(imageSize.x <= 0.0F || imageSize.y <= 0.0F) {
            return imageSize;
        }

        FloatPoint retVal = new FloatPoint(imageSize);
        // An image whose width or height is already within the target comes back unscaled.
        if(retVal.y <= this.height || retVal.x <= this.width) {
            return retVal;
        }

        float ratio = (float)Math.min(1, Math.max(this.width / retVal.x, this.height / retVal.y));
        retVal.x *= ratio;
        retVal.y *= ratio;
        return retVal;
    }
}
