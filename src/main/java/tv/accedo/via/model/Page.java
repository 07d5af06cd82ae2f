/*
 * Describes a whole page: an id, a title, a template id, the containers it shows and string
 * attributes. As a Parcelable, it writes the three strings, then the container list with marker
 * byte 0 for null or 1 for present. It then writes the attribute map with marker 2 for null, or 3
 * followed by a count and pairs. The Parcel constructor reads these back in the same order, using
 * Container's class loader so nested containers and their items are rebuilt.
 */
package tv.accedo.via.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page implements Parcelable {

    private final String mId;
    private final String mTitle;
    private final String mTemplateId;
    private final List<Container> mContainers;
    /**
     * Not final, unlike the other fields, but nothing in this class reassigns it after
     * construction.
     */
    private Map<String, String> mAttributes;

    /**
     * Containers and attributes are stored as the references given, with no copy; either may be
     * null.
     */
    public Page(
            String id,
            String title,
            String templateId,
            List<Container> containers,
            Map<String, String> attributes) {
        mId = id;
        mTitle = title;
        mTemplateId = templateId;
        mContainers = containers;
        mAttributes = attributes;
    }

    private Page(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mTemplateId = in.readString();

        //Containers List
        if (in.readByte() == 1) {
            mContainers = new ArrayList<>();
            // Container's class loader lets readList locate Container.CREATOR for each element.
            in.readList(mContainers, Container.class.getClassLoader());
        } else {
            mContainers = null;
        }

        // Attributes Map
        byte boolByte = in.readByte();
        // For example, attributes {"a":"1","b":"2"} arrive as 3, 2, then two key/value pairs; a
        // lone 2 gives a null map.
        if (boolByte == 3) {
            mAttributes = new HashMap<>();
            int size = in.readInt();

            for (int i = 0; i < size; i++) {
                mAttributes.put(in.readString(), in.readString());
            }
        } else {
            mAttributes = null;
        }
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public List<Container> getContainers() {
        return mContainers;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mTemplateId);

        // Containers list
        if (mContainers == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            // Each container writes itself, including its own items, through its writeToParcel.
            dest.writeList(mContainers);
        }

        // Attributes Map
        if (mAttributes == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (3));
            // The size is written first so the reader knows how many pairs to read.
            dest.writeInt(mAttributes.size());
            for (Map.Entry<String, String> entry : mAttributes.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }
}
