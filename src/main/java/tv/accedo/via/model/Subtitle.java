/*
 * Describes one subtitle track: its source, kind, label, MIME type, language and whether it is the
 * default track. All fields are final, and the object is Parcelable, written as five strings
 * followed by one flag byte. The Parcel constructor reads them back in exactly that order.
 */
package tv.accedo.via.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Subtitle implements Parcelable {

    private final String mSource;
    private final String mKind;
    private final String mLabel;
    private final String mMimeType;
    private final String mSourceLanguage;
    private final boolean mIsDefaultSubtitle;

    public Subtitle(String source, String kind, String label, String mimeType, String sourceLanguage, boolean isDefault) {
        mSource = source;
        mKind = kind;
        mLabel = label;
        mMimeType = mimeType;
        mSourceLanguage = sourceLanguage;
        mIsDefaultSubtitle = isDefault;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them, then the default flag.
     */
    private Subtitle(Parcel in) {
        mSource = in.readString();
        mKind = in.readString();
        mLabel = in.readString();
        mMimeType = in.readString();
        mSourceLanguage = in.readString();
        // Any non-zero byte means default; writeToParcel only writes 1 or 0.
        mIsDefaultSubtitle = in.readByte() != 0;
    }

    public String getSource() { return mSource; }
    public String getKind() { return mKind; }
    public String getLabel(){ return mLabel; }
    public String getMimeType() { return mMimeType; }
    public String getSourceLanguage(){ return mSourceLanguage; }
    public boolean isDefaultSubtitle() { return mIsDefaultSubtitle; }

    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            return new Subtitle(in);
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSource);
        dest.writeString(mKind);
        dest.writeString(mLabel);
        dest.writeString(mMimeType);
        dest.writeString(mSourceLanguage);
        // The flag comes last, so any new field must be added at the same position in both write
        // and read.
        dest.writeByte((byte) (mIsDefaultSubtitle ? 1 : 0));
    }
}
