/*
 * Base for scalers that map an image size to a target size. Each carries a name plus a target
 * width and height, and together these also form its key. Subclasses supply resize, and
 * getTargetSize and toString build on it and on getKey.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.util.Dimension;
import com.selneria.yuikemallanlib.util.FloatPoint;

import java.io.Serializable;

public abstract class ImageResizer implements BitmapScaler, Serializable {
    private static final long serialVersionUID = -3678062488017706808L;
    protected final String name;
    protected final int width;
    protected final int height;

    ImageResizer(String nameSpace, int width, int height) {
        this.name = nameSpace;
        this.width = width;
        this.height = height;
    }

    /**
     * Builds name!width,height and writes - for a negative side; for example, ImageSize(200) gives
     * fitx!200,-.
     */
    public String getKey() {
        StringBuilder retVal = new StringBuilder();
        retVal.append(this.name);
        retVal.append("!");
        retVal.append(this.width < 0?"-":Integer.valueOf(this.width));
        retVal.append(",");
        retVal.append(this.height < 0?"-":Integer.valueOf(this.height));
        return retVal.toString();
    }

    @Override
    public String toString() {
        return this.getKey();
    }

    public abstract FloatPoint resize(FloatPoint imageSize);

    @Override
    public Dimension getTargetSize(Dimension size) {
        // Converts the size to a FloatPoint, lets the subclass resize it, and converts the result
        // back.
        FloatPoint target = resize(new FloatPoint(size.width, size.height));
        return new Dimension(target.x, target.y);
    }
}
