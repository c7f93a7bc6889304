// Stands in for the old Sun JPEG codec's encoder: writes the image as JPEG through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * A concrete class here; in the JDK's old codec, JPEGImageEncoder was an interface that JPEGCodec
 * returned an implementation of.
 */
public class JPEGImageEncoder {

    private OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * JPEG has no palette, so an indexed (or transparent) image is first drawn onto an RGB one.
     */
    public void encode(BufferedImage image) throws IOException {
        BufferedImage rgb = image;
        if (image.getType() != BufferedImage.TYPE_INT_RGB) {
            rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                                    BufferedImage.TYPE_INT_RGB);
            rgb.createGraphics().drawImage(image, 0, 0, null);
        }
        if (!ImageIO.write(rgb, "jpg", out))
            throw new IOException("no JPEG writer available");
    }
}
