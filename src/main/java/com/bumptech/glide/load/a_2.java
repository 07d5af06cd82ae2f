/*
 * Asks an ordered list of image header parsers for an image's orientation or type and keeps the
 * first answer that is known. The source can be a ByteBuffer, an InputStream or a
 * ParcelFileDescriptorRewinder. Each public entry point wraps its source in a g_2 or h_2 callback
 * that calls one parser and then restores the source to its starting position. The loops in d and
 * h therefore hand every parser the same bytes from the start. -1 and ImageType.UNKNOWN serve as
 * the sentinels for no answer.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 {
    /**
     * A null buffer yields -1 without consulting any parser. Rewinding in finally restores the
     * buffer even when a parser throws.
     */
    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool pool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, pool);
                } finally {
                    com.bumptech.glide.util.ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    public static int b(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // A stream that cannot mark is wrapped in a pooled buffered stream so that reset can
        // return to the marked start after each parser.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // Lets each parser read ahead and then rewind to the start
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, pool);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * No null check is made here. Each parser gets a new buffered FileInputStream over the rewound
     * descriptor. The buffer is released back to the pool, and the descriptor is rewound again, so
     * the next parser and the caller start at offset zero.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return parser.getType(bufferedStream);
                } finally {
                    if (bufferedStream != null) {
                        bufferedStream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Same scheme as b, but for the image type; a null stream gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        // Lets each parser read ahead and then rewind to the start
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    com.bumptech.glide.util.ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Parsers are tried in list order. For results -1, 6 and 3, the loop returns 6 and never calls
     * the third parser. An empty list, or one where all parsers return -1, gives -1. An
     * IOException from any parser ends the loop and propagates.
     */
    public static int d(List<ImageHeaderParser> list, g_2 orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int orientation = orientationParser.a(list.get(i));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Mirrors d, with ImageType.UNKNOWN as the sentinel. For results UNKNOWN then JPEG, the result
     * is JPEG.
     */
    public static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = typeParser.a(list.get(i));
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback that reads the orientation through one parser; -1 means that parser found none.
     */
    public interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Callback that reads the image type through one parser; UNKNOWN means that parser found none.
     */
    public interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Orientation counterpart of e, with the same per-parser reopen, release and rewind of the
     * descriptor.
     */
    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder rewinder, final ArrayPool pool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    bufferedStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), pool);
                    return parser.getOrientation(bufferedStream, pool);
                } finally {
                    if (bufferedStream != null) {
                        bufferedStream.release();
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }
}
