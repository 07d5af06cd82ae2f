/*
 * Describes one section of a page: a title, a template id, an optional "more" link, its items and
 * string attributes. It is Parcelable, so writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. A null item list is written as marker byte 0 and a present one as
 * 1. A null attribute map is written as 2 and a present one as 3. mayShowMore reports whether both
 * parts of the "more" link are set.
 */
package tv.accedo.via.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Container implements Parcelable {

    private boolean mShowTitle;
    private String mId;
    private String mTitle;
    private String mTemplateId;
    private String mMoreTitle;
    private String mMorePageId;
    private List<Item> mItems;
    private Map<String, String> mAttributes;

    /**
     * The list and map are kept as the same references the caller passes in, so later changes to
     * them show up in this container.
     */
    public Container(boolean showTitle, String id, String title, String templateId, String moreTitle, String morePageId, List<Item> items, Map<String, String> attributes) {
        mShowTitle = showTitle;
        mId = id;
        mTitle = title;
        mTemplateId = templateId;
        mMoreTitle = moreTitle;
        mMorePageId = morePageId;
        mItems = items;
        mAttributes = attributes;
    }

    private Container(Parcel in) {
        // The flag travels as "true" or "false"; Boolean.parseBoolean turns anything else,
        // including null, into false.
        mShowTitle = Boolean.parseBoolean(in.readString());
        mId = in.readString();
        mTitle = in.readString();
        mTemplateId = in.readString();
        mMoreTitle = in.readString();
        mMorePageId = in.readString();

        //Items
        if (in.readByte() == 1) {
            mItems = new ArrayList<>();
            // Item's class loader lets readList find Item.CREATOR for each element.
            in.readList(mItems, Item.class.getClassLoader());
        } else {
            mItems = null;
        }

        // Attributes Map
        byte boolByte = in.readByte();
        // Marker 3 is followed by a count and key/value pairs. For example, {"k":"v"} is written
        // as 3, 1, "k", "v", and a null map is just 2.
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

    public boolean mayShowTitle() {
        return mShowTitle;
    }

    public boolean mayShowMore() {
        // Both fields must be non-empty. For example, a more title of "See all" with an empty
        // morePageId gives false.
        return !TextUtils.isEmpty(mMoreTitle) && !TextUtils.isEmpty(mMorePageId);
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

    public String getMoreTitle() {
        return mMoreTitle;
    }

    public String getMorePageId() {
        return mMorePageId;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public static final Creator<Container> CREATOR = new Creator<Container>() {
        @Override
        public Container createFromParcel(Parcel in) {
            return new Container(in);
        }

        @Override
        public Container[] newArray(int size) {
            return new Container[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; adding a field means
        // changing both places in step.
        dest.writeString(Boolean.toString(mShowTitle));
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mTemplateId);
        dest.writeString(mMoreTitle);
        dest.writeString(mMorePageId);


        // Items list
        if (mItems == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(mItems);
        }

        // Attributes Map
        if (mAttributes == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (3));
            // The count comes before the pairs so the reader knows how many key/value reads to
            // make.
            dest.writeInt(mAttributes.size());
            for (Map.Entry<String, String> entry : mAttributes.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }
}
