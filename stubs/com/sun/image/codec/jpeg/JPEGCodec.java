// Stands in for the old Sun JPEG codec (com.sun.image.codec.jpeg, gone from the JDK): makes an
// encoder that hands the image on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
