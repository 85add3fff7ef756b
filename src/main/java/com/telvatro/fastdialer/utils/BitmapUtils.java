/*
 * Converts between Bitmap objects and PNG byte arrays so contact images can be stored as blobs,
 * and passes null through unchanged both ways. A single shared instance is created when the class
 * loads.
 */
package com.telvatro.fastdialer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static final BitmapUtils instance;

    public byte[] toPngBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored and the full image is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            return stream.toByteArray();
        }
    }

    public Bitmap toBitmap(byte[] bytes) {
        // decodeByteArray also gives null when the bytes are not a decodable image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private BitmapUtils() {
    }

    static {
        instance = new BitmapUtils();
    }
}
