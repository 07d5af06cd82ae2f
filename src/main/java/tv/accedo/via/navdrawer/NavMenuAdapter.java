/*
 * Binds NavMenuItem rows into a RecyclerView for either the navigation drawer or the more menu,
 * and highlights the row whose page id or internal uri equals the selected id. That selected id is
 * state shared by three places: binding reads it and defaults it to "startPage", selectItem
 * compares against it, and setSelected replaces it and rebinds every row. A click looks up the
 * row's current adapter position, logs an analytics event, and then forwards the item's targets to
 * whichever listener the adapter was built with.
 */
package tv.accedo.via.navdrawer;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.model.menu.NavMenuItem;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.UserUtils;
import tv.accedo.via.view.TintFixImageView;

public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.NavMenuViewHolder> {

    private final List<NavMenuItem> mMenuItems;

    private String mSelectedId;
    private final NavDrawerManager.OnDrawerItemClickListener mOnDrawerItemClickListener;
    private final NavDrawerManager.OnMoreItemClickListener mOnMoreItemClickListener;

    /**
     * Drawer variant: only the drawer listener is set. Selecting a page here also moves the
     * highlight, through setSelected.
     */
    public NavMenuAdapter(List<NavMenuItem> menuItems, String selectedId, NavDrawerManager.OnDrawerItemClickListener listener) {
        mMenuItems = menuItems;
        mSelectedId = selectedId;
        mOnDrawerItemClickListener = listener;
        mOnMoreItemClickListener = null;
    }

    /**
     * More-menu variant: only the more listener is set. Selecting a page notifies it but leaves
     * the highlight unchanged, because selectItem calls setSelected only on the drawer path.
     */
    public NavMenuAdapter(List<NavMenuItem> menuItems, String selectedId, NavDrawerManager.OnMoreItemClickListener listener) {
        mMenuItems = menuItems;
        mSelectedId = selectedId;
        mOnMoreItemClickListener = listener;
        mOnDrawerItemClickListener = null;
    }

    @NonNull
    @Override
    public NavMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_drawer_item, parent, false);
        return new NavMenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final NavMenuViewHolder holder, int position) {

        final NavMenuItem item = mMenuItems.get(position);

        // The first row has no separator above it, so separators appear only between rows. Both
        // branches set the visibility because a recycled holder keeps its previous value.
        if (position == 0) {
            holder.getSeparator().setVisibility(View.GONE);
        } else {
            holder.getSeparator().setVisibility(View.VISIBLE);
        }
        holder.getSeparator().setBackgroundColor(ColorScheme.getMenuSeperatorColor());

        if (this.mSelectedId == null) {
            this.mSelectedId = "startPage";
        }

        // A row counts as selected when either its page id or its internal uri equals the selected
        // id. Selected rows get a fixed highlight color rather than a state list, so pressing them
        // shows no change.
        if (mSelectedId.equals(item.getPageId()) || mSelectedId.equals(item.getInternalUri())) {
            holder.getIcon().setImageDrawable(AssetDecorator.getHighlightedAsset(holder.itemView.getContext(), item.getIconKey(), ColorScheme.getHighlightColor()));
            holder.getText().setTextColor(ColorScheme.getHighlightColor());
            holder.getText().setText(item.getTitle());
            holder.getText().setDuplicateParentStateEnabled(true);
            holder.getText().setTypeface(Fonts.getParagraphTypeface());
        } else {
            // Order matters here. ColorStateList uses the first state set the view matches, and
            // the empty set matches everything, so it must stay last as the fallback. For example,
            // a pressed row matches the first entry and gets the highlight color, while an idle
            // row falls through to the foreground color.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{},
            };

            int[] colors = new int[]{
                    ColorScheme.getHighlightColor(),
                    ColorScheme.getHighlightColor(),
                    ColorScheme.getForegroundColor(),
            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            holder.getText().setDuplicateParentStateEnabled(true);
            holder.getText().setTypeface(Fonts.getParagraphTypeface());
            holder.getText().setTextColor(colorStateList);

            holder.getText().setText(item.getTitle());

            holder.getIcon().setImageDrawable(AssetDecorator.getHighlightedAsset(holder.itemView.getContext(), item.getIconKey(), colorStateList));

            // The login row's configured title is replaced: logged-in users see their display name
            // or email, and others see the translated login label. This runs only for unselected
            // rows, so a selected login row keeps its configured title.
            if (item.getInternalUri() != null && item.getInternalUri().equalsIgnoreCase("login")) {
                holder.getText().setText("");
                if (UserUtils.isLoggedIn()) {
                    holder.getText().setText(getUsername());
                } else {
                    holder.getText().setText(Translations.getLogin());
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is negative (NO_POSITION) while the row is being removed or
                // its position is pending an update. Otherwise the item is read at this current
                // position rather than the bind-time one, since the list may have shifted.
                if(holder.getAdapterPosition() < 0) return;

                NavMenuItem item = mMenuItems.get(holder.getAdapterPosition());

                AnalyticsManager.INSTANCE.trackSelectContentEvent(holder.itemView.getContext().getString(R.string.ga_menu_item), item.getTitle());

                selectItem(holder.getAdapterPosition());
            }
        });

    }

    /**
     * Dispatches each non-empty target of the item in turn: page id, then internal uri, then
     * external uri. An item carrying several targets therefore fires several callbacks.
     */
    private void selectItem(int position) {
        NavMenuItem item = mMenuItems.get(position);

        // Only the page id is compared here. So re-tapping a row highlighted through its internal
        // uri still dispatches, and so does any item without a page id.
        if (mSelectedId.equals(item.getPageId())) return;

        if (!TextUtils.isEmpty(item.getPageId())) {
            String pageId = item.getPageId();

            if (mOnDrawerItemClickListener != null) {
                mOnDrawerItemClickListener.onClickRegularItem(pageId);
                setSelected(pageId);
            }

            if (mOnMoreItemClickListener != null) {
                mOnMoreItemClickListener.onClickRegularItem(pageId);
            }
        }

        if (!TextUtils.isEmpty(item.getInternalUri())) {
            if (mOnDrawerItemClickListener != null) mOnDrawerItemClickListener.onClickInternalUri(item.getInternalUri());
            if (mOnMoreItemClickListener != null) mOnMoreItemClickListener.onClickInternalUri(item.getInternalUri());
        }

        if (!TextUtils.isEmpty(item.getExternalUri())) {
            if (mOnDrawerItemClickListener != null) mOnDrawerItemClickListener.onClickExternalUri(item.getExternalUri());
            if (mOnMoreItemClickListener != null) mOnMoreItemClickListener.onClickExternalUri(item.getExternalUri());
        }
    }

    @Override
    public int getItemCount() {
        return mMenuItems.size();
    }

    /**
     * Replaces the highlighted id and rebinds all rows, so the old highlight is cleared and the
     * new one drawn. Passing null reverts to "startPage" on the next bind.
     */
    public void setSelected(String selectedId) {
        mSelectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class NavMenuViewHolder extends RecyclerView.ViewHolder {

        private TintFixImageView iconView;
        private TextView textView;
        private View separatorView;

        public NavMenuViewHolder(View itemView) {
            super(itemView);

            this.iconView = (TintFixImageView) itemView.findViewById(R.id.navigation_menu_icon);
            this.textView = (TextView) itemView.findViewById(R.id.navigation_menu_title);
            this.separatorView = (View) itemView.findViewById(R.id.navigation_menu_seperator);
        }

        public TintFixImageView getIcon() {
            return iconView;
        }

        public TextView getText() {
            return textView;
        }

        View getSeparator() {
            return separatorView;
        }
    }

    /**
     * Name shown on the login row: the display name, or the account email when the display name is
     * null or empty.
     */
    private String getUsername() {
        UserInfo user = UserUtils.getUserInfo();

        if (TextUtils.isEmpty(user.getDisplayName())) {
            return user.getEmail();
        }
        return user.getDisplayName();
    }
}
