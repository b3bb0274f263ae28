// Stand-in for Umeng share's UMImage: an image from a URL, file, resource, bytes or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final Context context;
    private String url;
    private File file;
    private int resId;
    private byte[] bytes;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public UMImage(Context context, byte[] bytes) {
        this.context = context;
        this.bytes = bytes;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /** Decodes the source; a URL is fetched, as Umeng does, so call it off the main thread for URLs. */
    public Bitmap asBitmap() {
        if (bitmap == null) {
            if (bytes != null) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else if (file != null) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else if (resId != 0) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } else if (url != null) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
