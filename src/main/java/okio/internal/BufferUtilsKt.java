/*
 * Buffer helpers for reading one text line with either line ending and for matching the buffer's
 * leading bytes against an Options trie. readUtf8Line consumes the line and its terminator, given
 * the index of the newline byte. selectPrefix only walks the segments and consumes nothing. It
 * returns the index of the longest option matched, -1 for no match, or -2 when the caller allows
 * it and the data ended inside a possible longer match.
 */
package okio.internal;

import java.io.EOFException;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;

public final class BufferUtilsKt {
    public static final byte[] HEX_DIGITS = okio._JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

    public static final byte[] getHEX_DIGITS() {
        return HEX_DIGITS;
    }

    /**
     * j is the index of the newline byte. If the byte before it is CR (13), the text before the CR
     * is returned and two bytes are skipped. For example, "ab\r\nc" with j=3 returns "ab" and
     * leaves "c". Otherwise j bytes are read and one is skipped.
     */
    public static final String readUtf8Line(Buffer buffer, long j) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "$this$readUtf8Line");
        // With j=0 the line is empty and there is no preceding byte to check for a CR.
        if (j > 0) {
            long j2 = j - 1;
            if (buffer.getByte(j2) == 13) {
                String utf8 = buffer.readUtf8(j2);
                buffer.skip(2L);
                return utf8;
            }
        }
        String utf82 = buffer.readUtf8(j);
        buffer.skip(1L);
        return utf82;
    }

    /**
     * Each trie node starts with two ints: a scan/select count and the option index that ends
     * there (or -1). A negative count -n is followed by n literal bytes and one next step. A
     * positive count n is followed by n byte values and then n next steps. A next step of 0 or
     * more is a final option index, and a negative step -p jumps to the node at p.
     */
    public static final int selectPrefix(Buffer buffer, Options options, boolean z) {
        Intrinsics.checkNotNullParameter(buffer, "$this$selectPrefix");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            // An empty buffer has no head segment, so nothing can match: -2 when truncation is
            // reported, otherwise -1.
            return z ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = options.getTrie$okio();
        Segment segment = head;
        int triePos = 0;
        int prefixIndex = -1;
        outer:
        while (true) {
            int scanOrSelect = trie[triePos++];
            int possiblePrefixIndex = trie[triePos++];
            // Keeps the last option fully matched along the path, so a later mismatch still
            // returns the longest complete prefix.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means every buffered byte has been consumed, so the walk stops after
            // reading this node's option index.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: every byte of the run has to match in order.
                int trieLimit = triePos + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int b = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (b != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // The segments form a ring, so arriving back at head means the buffer is
                        // exhausted. A scan still in progress is truncated and leaves the outer
                        // loop for the -2/prefix result.
                        if (segment == head) {
                            if (!scanComplete) {
                                break outer;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: the next byte picks one of the choices.
                nextPos = pos + 1;
                int b = data[pos] & 0xff;
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (b == trie[triePos]) {
                        // The next steps sit scanOrSelect entries after the byte values. For
                        // example, with count 2 and bytes at trie[2] and trie[3], a match on
                        // trie[3] takes its step from trie[5].
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                // End of data reached after a full match: a null segment makes the
                                // next node report its option index and stop.
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A step of 0 or more is the index of a fully matched option and is returned at once.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // Reached only when the data ran out: -2 tells a truncating caller that more bytes could
        // lengthen the match.
        if (z) {
            return -2;
        }
        return prefixIndex;
    }

    public static int selectPrefix$default(Buffer buffer, Options options, boolean z, int i, Object obj) {
        // Bit 2 of the mask means the third argument was omitted, so truncation is not reported.
        if ((i & 2) != 0) {
            z = false;
        }
        return selectPrefix(buffer, options, z);
    }
}
