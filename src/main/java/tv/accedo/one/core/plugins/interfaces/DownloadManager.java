/*
 * Defines the contract for offline downloads: starting one for a ContentItem, then pausing,
 * resuming, deleting or checking downloads by content id, reading them as LiveData, clearing them
 * all and watching errors. The methods that take a Continuation are Kotlin suspending functions,
 * so a Java caller gets back either the result or the coroutine suspension marker as an Object.
 * Each download is described by OneDownload, which holds serializable Metadata, a DownloadState,
 * progress and size, while failures are reported as ErrorEvent values. Metadata's nested
 * serializer writes only fields that differ from their defaults and, when reading, uses a bitmask
 * of seen fields to fill in defaults for absent ones. DownloadManagerFactory builds an
 * implementation from a context, offline config, two repositories, a settings store and a
 * timestamp provider.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.api.service.ApiResult;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import repositories.ContentRepository;
import repositories.PlaybackRepository;

import app.storage.SettingsStore;

import tv.accedo.one.core.model.config.OfflineConfig;
import tv.accedo.one.core.model.content.ContentItem;
import tv.accedo.one.core.model.content.ContentItemSerializer;
import tv.accedo.one.core.model.content.DownloadDescriptor;
import tv.accedo.one.core.model.content.VideoStream;

public interface DownloadManager {

    /**
     * Starts a download of the given content.
     *
     * @param item content to download
     */
    void download(ContentItem item);

    /**
     * Get download data for a content id.
     *
     * @param contentId content id to fetch
     */
    Object getDownload(final String contentId, Continuation<? super LiveData<OneDownload>> $completion);

    /**
     * Get all the downloads.
     */
    Object getDownloads(Continuation<? super LiveData<List<OneDownload>>> $completion);

    /**
     * Resume a paused download.
     *
     * @param contentId content id to resume
     */
    void resumeDownload(final String contentId);

    /**
     * Pause an active download.
     *
     * @param contentId content id to pause
     */
    void pauseDownload(final String contentId);

    /**
     * Start deletion of a download.
     *
     * @param contentId content id to remove
     */
    Object deleteDownload(final String contentId, Continuation<? super Unit> $completion);

    /**
     * Verify if a download exists on the device.
     *
     * @param contentId content id to check
     */
    Object isDownloaded(final String contentId, Continuation<? super Boolean> $completion);

    /**
     * Clear all downloads and associated data with it from device.
     */
    Object clear(final Continuation<? super Unit> $completion);

    /**
     * Failures are exposed as LiveData of ErrorEvent, and each event carries a mutable handled
     * flag that observers can set through ErrorEvent.setHandled.
     */
    LiveData<ErrorEvent> getLatestErrorEvent();

    /**
     * Immutable value holder for one download's state; equals, hashCode and toString all cover the
     * same four fields in the same order.
     */
    final class OneDownload {
        public final Metadata metadata;

        public final DownloadState state;

        /**
         * Because equals compares this with Float.compare rather than ==, NaN equals NaN and 0.0f
         * is not equal to -0.0f.
         */
        public final float percentage;

        public final long fileSizeBytes;

        /**
         * References are stored as given with no null checks, but hashCode calls
         * metadata.hashCode() and state.hashCode(), so both must be non-null for hashing to
         * succeed.
         */
        public OneDownload(Metadata metadata, DownloadState state, float percentage, long fileSizeBytes) {
            this.metadata = metadata;
            this.state = state;
            this.percentage = percentage;
            this.fileSizeBytes = fileSizeBytes;
        }

        public final long getFileSizeBytes() {
            return fileSizeBytes;
        }

        public final Metadata getMetadata() {
            return metadata;
        }

        public final float getPercentage() {
            return percentage;
        }

        public final DownloadState getState() {
            return state;
        }

        /**
         * Checks run cheapest-first after the identity test: metadata uses the null-tolerant
         * Intrinsics.areEqual, and state uses != because enum constants are singletons.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof OneDownload)) {
                return false;
            } else {
                OneDownload download = (OneDownload)other;
                if (!Intrinsics.areEqual(this.metadata, download.metadata)) {
                    return false;
                } else if (this.state != download.state) {
                    return false;
                } else if (Float.compare(this.percentage, download.percentage) != 0) {
                    return false;
                } else {
                    return this.fileSizeBytes == download.fileSizeBytes;
                }
            }
        }

        /**
         * Folds the four field hashes with multiplier 31 in declaration order; with hashes m, s, p
         * and f the result is ((m*31+s)*31+p)*31+f, and int overflow simply wraps. Fields equal
         * under equals give equal hashes, so the two stay consistent.
         */
        @Override
        public int hashCode() {
            int metadataHash = this.metadata.hashCode();
            int stateHash = this.state.hashCode();
            int percentageHash = Float.hashCode(this.percentage);
            return ((metadataHash * 31 + stateHash) * 31 + percentageHash) * 31 + Long.hashCode(this.fileSizeBytes);
        }

        @Override
        public String toString() {
            return "OneDownload(metadata=" + this.metadata + ", state=" + this.state + ", percentage=" + this.percentage + ", fileSizeBytes=" + this.fileSizeBytes + ")";
         }
        
        /**
         * Serializable description of the downloaded content; every field has a default (new
         * ContentItem, null show item, new VideoStream, new DownloadDescriptor, false), so any of
         * them may be missing from encoded input.
         */
        @Serializable
        public static final class Metadata {
            public final ContentItem contentItem;

            public final ContentItem contentItemTvShow;
            
            public final VideoStream videoStream;
            
            public final DownloadDescriptor downloadDescriptor;
            
            public final boolean isFailed;

            /**
             * Holds the serializer accessor; the Companion constructor that takes a
             * DefaultConstructorMarker only delegates to the no-arg one.
             */
            public final static Companion Companion = new Companion(null);

            public static final class Companion {
                public Companion() {}

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }

                public final KSerializer<Metadata> serializer() {
                    return $serializer.INSTANCE;
                } 
            }

            /**
             * Mask 31 is binary 11111, which sets all five bits, so every argument is replaced by
             * its default and the nulls passed here are never stored.
             */
            public Metadata() {
                this(null, null, null, null, false, 31, null);
            }

            // Used by the generated serializer; each bit of seen marks a field present in the input.
            public Metadata(int seen, ContentItem contentItem, ContentItem contentItemTvShow, VideoStream videoStream, DownloadDescriptor downloadDescriptor, boolean isFailed, SerializationConstructorMarker serializationConstructorMarker) {
                // The descriptor marks all five elements as optional, so the required-field mask
                // is 0 and this check can never throw.
                if ((seen & 0) != 0) {
                    PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
                }

                // Bit i of seen corresponds to element index i: 1 is contentItem, 2
                // contentItemTvShow, 4 videoStream, 8 downloadDescriptor and 16 isFailed. For
                // example, seen = 5 (00101) keeps the decoded contentItem and videoStream, sets
                // the show item to null and the descriptor to a new DownloadDescriptor, and leaves
                // isFailed false.
                this.contentItem = ((seen & 1) == 0)
                    ? new ContentItem(): contentItem;

                this.contentItemTvShow = ((seen & 2) == 0)
                    ? null: contentItemTvShow;

                this.videoStream = ((seen & 4) == 0) ? new VideoStream() : videoStream;

                this.downloadDescriptor = ((seen & 8) == 0) ? new DownloadDescriptor() : downloadDescriptor;

                this.isFailed = (seen & 16) == 0 ? false : isFailed;
            }
            /**
             * Primary constructor: it stores every argument as given, applies no defaults, and is
             * the target of copy and of the mask constructor.
             */
            public Metadata( ContentItem contentItem,  ContentItem contentItemTvShow,  VideoStream videoStream,  DownloadDescriptor downloadDescriptor, boolean isFailed) {
                this.contentItem = contentItem;
                this.contentItemTvShow = contentItemTvShow;
                this.videoStream = videoStream;
                this.downloadDescriptor = downloadDescriptor;
                this.isFailed = isFailed;
            }

            // Each bit of mask marks an argument to be replaced by its default value.
            public Metadata(ContentItem contentItem, ContentItem contentItemTvShow, VideoStream videoStream, DownloadDescriptor downloadDescriptor, boolean isFailed, int mask, DefaultConstructorMarker marker) {
                // The mask uses the same bit layout as seen. For example, mask 18 (2|16) keeps the
                // passed contentItem, videoStream and downloadDescriptor but forces the show item
                // to null and isFailed to false.
                this((mask & 1) != 0 ? new ContentItem() : contentItem,
                        (mask & 2) != 0 ? null : contentItemTvShow,
                        (mask & 4) != 0 ? new VideoStream() : videoStream,
                        (mask & 8) != 0 ? new DownloadDescriptor() : downloadDescriptor,
                        (mask & 16) != 0 ? false : isFailed);
            }

            public final ContentItem getContentItem() {
                return this.contentItem;
            }

            /**
             * Each element is written only if the format asks for defaults or the value differs
             * from its default. Non-null defaults are checked with equals against a freshly built
             * instance, so an unchanged ContentItem, VideoStream or DownloadDescriptor is left out
             * only if that class defines value equality. Element indexes here must match the
             * descriptor order.
             */
            public static final void writeSelf(Metadata self, CompositeEncoder output, SerialDescriptor serialDesc) {
               if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.contentItem, new ContentItem())) {
                  output.encodeSerializableElement(serialDesc, 0, ContentItemSerializer.INSTANCE, self.contentItem);
               }

               // The default here is null, so the element goes through the nullable encoder and is
               // written whenever a show item is present.
               if (output.shouldEncodeElementDefault(serialDesc, 1) || self.contentItemTvShow != null) {
                  output.encodeNullableSerializableElement(serialDesc, 1, ContentItemSerializer.INSTANCE, self.contentItemTvShow);
               }

               if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.videoStream, new VideoStream())) {
                  output.encodeSerializableElement(serialDesc, 2, VideoStream.Companion.serializer(), self.videoStream);
               }

               if (output.shouldEncodeElementDefault(serialDesc, 3) || !Intrinsics.areEqual(self.downloadDescriptor, new DownloadDescriptor())) {
                  output.encodeSerializableElement(serialDesc, 3, DownloadDescriptor.Companion.serializer(), self.downloadDescriptor);
               }

               // Since false is the default, isFailed appears in the output only when true, unless
               // the format forces defaults to be written.
               if (output.shouldEncodeElementDefault(serialDesc, 4) || self.isFailed) {
                  output.encodeBooleanElement(serialDesc, 4, self.isFailed);
               }
            }

            // Each bit of mask marks an argument to be taken from the given instance.
            public static Metadata copy$default(Metadata metadata, ContentItem contentItem, ContentItem contentItemTvShow, VideoStream videoStream, DownloadDescriptor downloadDescriptor, boolean isFailed, int mask, Object marker) {
               // For example, mask 30 (2+4+8+16) takes the show item, stream, descriptor and
               // failure flag from metadata, so only the passed contentItem changes. The marker
               // argument is not read.
               if ((mask & 1) != 0) {
                  contentItem = metadata.contentItem;
               }

               if ((mask & 2) != 0) {
                  contentItemTvShow = metadata.contentItemTvShow;
               }

               if ((mask & 4) != 0) {
                  videoStream = metadata.videoStream;
               }

               if ((mask & 8) != 0) {
                  downloadDescriptor = metadata.downloadDescriptor;
               }

               if ((mask & 16) != 0) {
                  isFailed = metadata.isFailed;
               }

               return metadata.copy(contentItem, contentItemTvShow, videoStream, downloadDescriptor, isFailed);
            }

            /**
             * Builds a new Metadata from the given references without copying the objects they
             * point to, so the new instance shares them with the caller.
             */
            public final Metadata copy(ContentItem contentItem, ContentItem contentItemTvShow, VideoStream videoStream, DownloadDescriptor downloadDescriptor, boolean isFailed) {
               return new Metadata(contentItem, contentItemTvShow, videoStream, downloadDescriptor, isFailed);
            }

            public final ContentItem getContentItemTvShow() {
               return this.contentItemTvShow;
            }

            public final VideoStream getVideoStream() {
               return this.videoStream;
            }

            public final DownloadDescriptor getDownloadDescriptor() {
               return this.downloadDescriptor;
            }

            public final boolean isFailed() {
               return this.isFailed;
            }

            /**
             * All five fields are compared with the null-tolerant Intrinsics.areEqual or ==, which
             * matches the fields that hashCode combines.
             */
            @Override
            public boolean equals(Object other) {
               if(this == other) {
                  return true;
               } else if(!(other instanceof Metadata)) {
                  return false;
               } else {
                  Metadata metadata = (Metadata)other;
                  if(!Intrinsics.areEqual(this.contentItem, metadata.contentItem)) {
                     return false;
                  } else if(!Intrinsics.areEqual(this.contentItemTvShow, metadata.contentItemTvShow)) {
                     return false;
                  } else if(!Intrinsics.areEqual(this.videoStream, metadata.videoStream)) {
                     return false;
                  } else if(!Intrinsics.areEqual(this.downloadDescriptor, metadata.downloadDescriptor)) {
                     return false;
                  } else {
                     return this.isFailed == metadata.isFailed;
                  }
               }
            }

            /**
             * The nullable show item contributes 0 when absent, and isFailed contributes 1 or 0.
             * For example, if every component hash is 0 and isFailed is true, the result is 1.
             */
            @Override
            public int hashCode() {
               int result = this.contentItem.hashCode() * 31;
               ContentItem tvShow = this.contentItemTvShow;
               int tvShowHash = 0;
               if(tvShow != null) {
                  tvShowHash = tvShow.hashCode();
               }

               result = (((result + tvShowHash) * 31 + this.videoStream.hashCode()) * 31 + this.downloadDescriptor.hashCode()) * 31;
               return result + (this.isFailed ? 1 : 0);
            }

            @Override
            public String toString() {
               return "Metadata(contentItem=" + this.contentItem + ", contentItemTvShow=" + this.contentItemTvShow + ", videoStream=" + this.videoStream + ", downloadDescriptor=" + this.downloadDescriptor + ", isFailed=" + this.isFailed + ")";
            }

            /**
             * Singleton serializer whose descriptor is built once in the static block. Element
             * indexes 0–4 must line up across the descriptor, childSerializers, deserialize,
             * writeSelf and the seen bits.
             */
            public static final class $serializer implements GeneratedSerializer<Metadata> {
            
               private static final PluginGeneratedSerialDescriptor descriptor;
            
               public static final $serializer INSTANCE = new $serializer();
               static {
                  // The first argument is the serial name, and the element count is 5. Each
                  // addElement call passes true, which marks the element optional; formats that
                  // key by name, such as JSON, use these element names as keys.
                  PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.core.plugins.interfaces.DownloadManager.OneDownload.Metadata", INSTANCE, 5);
                  serialDescriptor.addElement("contentItem", true);
                  serialDescriptor.addElement("contentItemTvShow", true);
                  serialDescriptor.addElement("videoStream", true);
                  serialDescriptor.addElement("downloadDescriptor", true);
                  serialDescriptor.addElement("isFailed", true);
                  descriptor = serialDescriptor;
               }
               
               private $serializer() {}
               
               @Override
               public KSerializer<?>[] childSerializers() {
                  // Array position equals element index; only the show item's serializer is
                  // wrapped with getNullable, matching its null default.
                  return new KSerializer[]{ ContentItemSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ContentItemSerializer.INSTANCE), VideoStream.Companion.serializer(), DownloadDescriptor.Companion.serializer(), BooleanSerializer.INSTANCE};
               }
               
               @Override
               public Metadata deserialize(Decoder decoder) {
                  // Locals start as null or false and are replaced only for elements actually
                  // read; seen records which ones, so the constructor can tell absent fields from
                  // decoded ones.
                  SerialDescriptor descriptor = this.getDescriptor();
                  CompositeDecoder input = decoder.beginStructure(descriptor);
                  ContentItem contentItem = null;
                  ContentItem contentItemTvShow = null;
                  VideoStream videoStream = null;
                  DownloadDescriptor downloadDescriptor = null;
                  int seen = 0;
                  boolean isFailed;
                  // If the decoder reports that it supplies all elements in order, each is read
                  // exactly once and seen becomes 31, so no defaults are applied.
                  if(input.decodeSequentially()) {
                     contentItem = (ContentItem)input.decodeSerializableElement(descriptor, 0, ContentItemSerializer.INSTANCE, null);
                     contentItemTvShow = (ContentItem)input.decodeNullableSerializableElement(descriptor, 1, ContentItemSerializer.INSTANCE, null);
                     videoStream = (VideoStream)input.decodeSerializableElement(descriptor, 2, VideoStream.Companion.serializer(), null);
                     downloadDescriptor = (DownloadDescriptor)input.decodeSerializableElement(descriptor, 3, DownloadDescriptor.Companion.serializer(), null);
                     isFailed = input.decodeBooleanElement(descriptor, 4);
                     seen = 31;
                  } else {
                     // Otherwise element indexes are read until decodeElementIndex returns -1
                     // (done), and each read sets its bit in seen. An index above 4 throws
                     // UnknownFieldException. If an element repeats, the earlier value is passed
                     // back in as the previous value. For input holding only isFailed, seen ends
                     // at 16 and the other four fields get their defaults.
                     isFailed = false;
                     boolean readMore = true;
               
                     boolean next;
                     while(readMore) {
                        int index = input.decodeElementIndex(descriptor);
                        if(index != -1) {
                           if(index != 0) {
                              if(index != 1) {
                                 if(index != 2) {
                                    if(index != 3) {
                                       if(index != 4) {
                                          throw new UnknownFieldException(index);
                                       }

                                       isFailed = input.decodeBooleanElement(descriptor, 4);
                                       next = true;
                                       seen |= 16;
                                    } else {
                                       downloadDescriptor = (DownloadDescriptor)input.decodeSerializableElement(descriptor, 3, DownloadDescriptor.Companion.serializer(), downloadDescriptor);
                                       next = true;
                                       seen |= 8;
                                    }
                                 } else {
                                    videoStream = (VideoStream)input.decodeSerializableElement(descriptor, 2, VideoStream.Companion.serializer(), videoStream);
                                    next = true;
                                    seen |= 4;
                                 }
                              } else {
                                 contentItemTvShow = (ContentItem)input.decodeNullableSerializableElement(descriptor, 1, ContentItemSerializer.INSTANCE, contentItemTvShow);
                                 next = true;
                                 seen |= 2;
                              }
                           } else {
                              contentItem = (ContentItem)input.decodeSerializableElement(descriptor, 0, ContentItemSerializer.INSTANCE, contentItem);
                              seen |= 1;
                              next = true;
                           }
                        } else {
                           next = false;
                        }

                        readMore = next;
                     }
                  }

                  // The structure is closed after the read loop and before construction, which
                  // lets the decoder finish consuming or validating the input.
                  input.endStructure(descriptor);
                  // Passing seen hands the defaulting decisions to the serialization constructor;
                  // the marker argument is null.
                  return new Metadata(seen, contentItem, contentItemTvShow, videoStream, downloadDescriptor, isFailed, null);
               }
               
               @Override
               public SerialDescriptor getDescriptor() {
                  return descriptor;
               }
               
               @Override
               public void serialize(Encoder encoder, Metadata value) {
                  // Opens a composite structure, lets writeSelf decide which elements to emit, and
                  // then closes it; the begin and end calls must stay paired around writeSelf.
                  SerialDescriptor serialDesc = this.getDescriptor();
                  CompositeEncoder output = encoder.beginStructure(serialDesc);
                  Metadata.writeSelf(value, output, serialDesc);
                  output.endStructure(serialDesc);
               }
               
               @Override
               public KSerializer<?>[] typeParametersSerializers() {
                  // Metadata has no type parameters, so the library's default implementation is
                  // used.
                  return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
               }
            }
        }
    }

    /**
     * Lifecycle states of a download; this interface defines the constants but not the transitions
     * between them.
     */
    enum DownloadState {
        INITIALIZING,
        QUEUED,
        DOWNLOADING,
        PAUSED,
        DOWNLOADED,
        EXPIRED,
        FAILED;

        /**
         * Returns a new array on every call, in declaration order, so a caller can change it
         * without affecting other callers.
         */
        public static DownloadState[] getAllStates() {
           return new DownloadState[]{INITIALIZING, QUEUED, DOWNLOADING, PAUSED, DOWNLOADED, EXPIRED, FAILED};
        }
    }

    /**
     * Links a failed ContentItem to the API error that caused it. Because handled is mutable and
     * included in equals and hashCode, changing it changes both, so an event stored in a hashed
     * collection should not have its flag changed while stored there.
     */
    final class ErrorEvent {
        public final ContentItem contentItem;

        public final ApiResult.Error<?> error;

        public boolean handled;
        public ErrorEvent(ContentItem contentItem, ApiResult.Error<?> error, boolean handled) {
            this.contentItem = contentItem;
            this.error = error;
            this.handled = handled;
        }

        public final ContentItem getContentItem() {
            return this.contentItem;
        }

        public final ApiResult.Error<?> getError() {
            return this.error;
        }

        public final boolean getHandled() {
            return this.handled;
        }

        // Each bit of mask marks an argument to be replaced by its default value.
        public ErrorEvent(ContentItem contentItem, ApiResult.Error error, boolean handled, int mask, DefaultConstructorMarker marker) {
            // Only bits 2 and 4 are checked. Bit 1 is ignored, so contentItem is always taken as
            // passed; for example, mask 6 keeps the item but substitutes a default ApiResult.Error
            // and sets handled to false.
            this(contentItem,
                    (mask & 2) != 0 ? new ApiResult.Error(null, null, null, 7, null) : error,
                    (mask & 4) != 0 ? false : handled);
        }

        /**
         * This is the only mutation in these types; it lets an observer record that an event has
         * been dealt with.
         */
        public final void setHandled(boolean handled) {
            this.handled = handled;
        }

        @Override
        public boolean equals(Object other) {
            if(this == other) {
               return true;
            } else if(!(other instanceof DownloadManager.ErrorEvent)) {
               return false;
            } else {
               DownloadManager.ErrorEvent event = (DownloadManager.ErrorEvent)other;
               if(!Intrinsics.areEqual(this.contentItem, event.contentItem)) {
                  return false;
               } else if(!Intrinsics.areEqual(this.error, event.error)) {
                  return false;
               } else {
                  return this.handled == event.handled;
               }
            }
         }
         
         @Override
         public int hashCode() {
            // Uses the same 31-multiplier fold as the other types: (c*31+e)*31 plus 1 when
            // handled, otherwise plus 0. contentItem and error must be non-null here.
            int result = this.contentItem.hashCode();
            result = (result * 31 + this.error.hashCode()) * 31;
            return result + (this.handled ? 1 : 0);
         }

         @Override
         public String toString() {
            return "ErrorEvent(contentItem=" + this.contentItem + ", error=" + this.error + ", handled=" + this.handled + ")";
         }
    }

    /**
     * The single create method receives every collaborator a manager needs. Time comes from a
     * javax.inject.Provider<Long> rather than a fixed value, so an implementation can read a fresh
     * value on each call.
     */
    interface DownloadManagerFactory {

        DownloadManager create(Context context ,
                        OfflineConfig config,
                        ContentRepository contentRepository,
                        PlaybackRepository playbackRepository,
                        SettingsStore userCache,
                        javax.inject.Provider<Long> unixTimestampProvider
        );
    }
 
}
