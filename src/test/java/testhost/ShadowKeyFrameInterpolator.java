/*
 * Replaces the native side of Interpolator under Robolectric. Each native handle is a number from
 * a counter, and its key frames live in a static map under that number until the destructor
 * removes them. Frames are sorted by index, not by time, and lookups scan them in that order, so
 * key frame times must rise with their index.
 */
package testhost;

import android.graphics.Interpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host's key-frame Interpolator, for both programs' tests. Robolectric's legacy graphics
 * has none: every time was answered as "between key frames", so a scroll bar's fade never ended
 * and each idle step drew the window again. This one keeps each instance's key frames and answers
 * from them, linearly (the blend curves and repeats, which the fade doesn't use, are left out).
 */
@Implements(Interpolator.class)
public class ShadowKeyFrameInterpolator {

    private record KeyFrame(int msec, float[] values) {
    }

    private static final Map<Long, SortedMap<Integer, KeyFrame>> FRAMES = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_INSTANCE = new AtomicLong();

    @Implementation
    protected static long nativeConstructor(int valueCount, int frameCount) {
        // Handles start at 1 and are never reused, so a destroyed handle is never handed out
        // again.
        long instance = LAST_INSTANCE.incrementAndGet();
        FRAMES.put(instance, new ConcurrentSkipListMap<>());
        return instance;
    }

    @Implementation
    protected static void nativeDestructor(long instance) {
        FRAMES.remove(instance);
    }

    @Implementation
    protected static void nativeReset(long instance, int valueCount, int frameCount) {
        FRAMES.get(instance).clear();
    }

    @Implementation
    protected static void nativeSetKeyFrame(long instance, int index, int msec, float[] values, float[] blend) {
        // The values are cloned so that later writes to the caller's array do not change the
        // frame; blend is ignored, so every segment is linear, and setting an index again replaces
        // its frame.
        FRAMES.get(instance).put(index, new KeyFrame(msec, values.clone()));
    }

    /** The values at the time, and where it falls, in Interpolator.Result's order: 0 between key frames, 1 before the first, 2 at or after the last. */
    @Implementation
    protected static int nativeTimeToValues(long instance, int msec, float[] values) {
        List<KeyFrame> frames = new ArrayList<>(FRAMES.get(instance).values());
        if (frames.isEmpty()) {
            // With no frames, the values array is left untouched and 2 (ended) is returned.
            return 2;
        }
        KeyFrame first = frames.get(0);
        KeyFrame last = frames.get(frames.size() - 1);
        if (values != null) {
            int next = 0;
            // next stops at the first frame later than msec; e.g. frames at 0 and 200 ms with msec
            // 50 give from 0, to 200 and share 0.25, so a value going from 10 to 30 becomes 15.
            while (next < frames.size() && frames.get(next).msec() <= msec) {
                next++;
            }
            // Before the first frame, from and to are both frame 0; at or after the last, both are
            // the last frame, so share is 0 and that frame's values are copied.
            KeyFrame from = frames.get(Math.max(next - 1, 0));
            KeyFrame to = frames.get(Math.min(next, frames.size() - 1));
            float share = to.msec() == from.msec() ? 0 : (msec - from.msec()) / (float) (to.msec() - from.msec());
            for (int v = 0; v < Math.min(values.length, from.values().length); v++) {
                values[v] = from.values()[v] + share * (to.values()[v] - from.values()[v]);
            }
        }
        // With frames at 0 and 200 ms, msec -5 gives 1, 100 gives 0, and 200 or later gives 2.
        return msec < first.msec() ? 1 : msec >= last.msec() ? 2 : 0;
    }
}
