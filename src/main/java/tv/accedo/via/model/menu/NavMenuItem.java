/*
 * Describes one navigation menu entry (a page id, internal and external URIs, a title and an icon
 * key) that can be passed between Android components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them: page id, title, icon key, internal
 * URI, external URI. Adding or reordering a field means changing both together. Equality and
 * hashing rest only on the internal URI.
 */
package tv.accedo.via.model.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class NavMenuItem implements Parcelable {

    private static final String DEFAULT_ICON_KEY = "default_navicon";

    private String mPageId;
    private String mInternalUri;
    private String mExternalUri;
    private String mIconKey;
    private String mTitle;

    public NavMenuItem(String pageId, String internalUri, String externalUri, String title, String iconKey) {
        mPageId = pageId;
        mTitle = title;
        mIconKey = iconKey;
        mInternalUri = internalUri;
        mExternalUri = externalUri;
    }

    protected NavMenuItem(Parcel in) {
        mPageId = in.readString();
        mTitle = in.readString();
        mIconKey = in.readString();
        mInternalUri = in.readString();
        mExternalUri = in.readString();
    }

    public static final Creator<NavMenuItem> CREATOR = new Creator<NavMenuItem>() {
        @Override
        public NavMenuItem createFromParcel(Parcel in) {
            return new NavMenuItem(in);
        }

        @Override
        public NavMenuItem[] newArray(int size) {
            return new NavMenuItem[size];
        }
    };

    public String getPageId() {
        return mPageId;
    }

    public String getInternalUri() {
        return mInternalUri;
    }

    public String getExternalUri() {
        return mExternalUri;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setIconKey(String iconKey) {
        mIconKey = iconKey;
    }

    public String getIconKey() {
        // A null or empty stored key yields DEFAULT_ICON_KEY, so callers always get a non-empty
        // key even when none was set.
        return TextUtils.isEmpty(mIconKey) ? DEFAULT_ICON_KEY : mIconKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPageId);
        dest.writeString(mTitle);
        dest.writeString(mIconKey);
        dest.writeString(mInternalUri);
        dest.writeString(mExternalUri);
    }

    @Override
    public boolean equals(Object obj) {
        // only the internal URI is compared
        final NavMenuItem other = (NavMenuItem) obj;
        // An item with a null or empty internal URI is never equal to anything, including itself.
        if (TextUtils.isEmpty(this.getInternalUri()) || TextUtils.isEmpty(other.getInternalUri())) {
            return false;
        }
        // Title, icon and page id are ignored, so two items with different titles but the same
        // internal URI are equal.
        return TextUtils.equals(this.getInternalUri(), other.getInternalUri());
    }

    @Override
    public int hashCode() {
        // Hashing only the internal URI keeps the hash consistent with equals, which compares
        // nothing else.
        return Objects.hash(mInternalUri);
    }

}
