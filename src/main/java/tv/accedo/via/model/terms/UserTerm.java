package tv.accedo.via.model.terms;

import android.os.Parcel;
import android.os.Parcelable;

import tv.accedo.via.configuration.translation.Translations;

/**
 * View model to use for the Terms and Conditions screen.
 */
public class UserTerm implements Parcelable {
    private final String mName;
    private final String mVersion;
    private final String mText;
    private final String mUrl;
    private final boolean mAccepted;
    private final boolean mUpdated;

    public UserTerm(String name, String version, String text, String url, boolean accepted, boolean updated) {
        mName = name;
        mVersion = version;
        mText = text;
        mUrl = url;
        mAccepted = accepted;
        mUpdated = updated;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; the two booleans travel as single
     * bytes, any nonzero byte meaning true.
     */
    private UserTerm(Parcel in) {
        mName = in.readString();
        mVersion = in.readString();
        mText = in.readString();
        mUrl = in.readString();
        mAccepted = in.readByte() != 0;
        mUpdated = in.readByte() != 0;
    }

    public static final Creator<UserTerm> CREATOR = new Creator<UserTerm>() {
        @Override
        public UserTerm createFromParcel(Parcel in) {
            return new UserTerm(in);
        }

        @Override
        public UserTerm[] newArray(int size) {
            return new UserTerm[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isAccepted() {
        return mAccepted;
    }

    public boolean isUpdated() {
        return mUpdated;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mVersion);
        dest.writeString(mText);
        dest.writeString(mUrl);
        // Booleans are stored as 1 or 0 since they are written as bytes.
        dest.writeByte((byte) (mAccepted ? 1 : 0));
        dest.writeByte((byte) (mUpdated ? 1 : 0));
    }

    /**
     * Return the corresponding link text that must be used in modals or screens linking to the
     * T&C url of this term.
     *
     * @return the link text that maps to this terms url.
     */
    public String getLinkText() {
        // A null name throws NullPointerException from the string switch. Names other than the
        // four listed give an empty link text.
        switch (getName()) {
            case "terms":
                return Translations.getTermsDialogSvodTerms();
            case "privacy":
                return Translations.getTermsDialogSvodPrivacy();
            case "broadcaster_terms":
                return Translations.getTermsDialogSvodBroadcasterTerms();
            case "broadcaster_marketing":
                return Translations.getTermsDialogSvodBroadcasterMarketing();
            default:
                return "";
        }
    }

    /**
     * True if the term must be accepted to signup or login, false otherwise.
     *
     * @return true if the term must be accepted to signup or login
     */
    public boolean isMandatory() {
        // Only "terms", "privacy" and "broadcaster_terms" are mandatory; "broadcaster_marketing"
        // and unknown names are optional. A null name throws NullPointerException.
        switch (getName()) {
            case "terms":
            case "privacy":
            case "broadcaster_terms":
                return true;
        }
        return false;
    }
}
