/*
 * Feeds a list of MoreItem entries into a RecyclerView, picks a holder subclass from each item's
 * view type, and copies adapter-wide state into each holder on bind. Changing the items, click
 * listener or auth state triggers a full rebind, so every visible holder picks up the new value.
 * Checked flags live in a map keyed by item, and changing one redraws only that item's row. The
 * config repository and settings store are handed to the holders that need them.
 */
package app.more;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;
import app.device.DeviceUtils;
import app.more2.ActionViewHolder;
import app.more2.MoreTextViewHolder;
import app.more2.ImageItemViewHolder;
import app.more2.MoreButtonViewHolder;
import app.more2.OptionsViewHolder;
import app.more2.MoreSwitchViewHolder;
import app.more2.MoreOptionsViewHolder;
import app.more2.MoreLinkViewHolder;
import app.storage.SettingsStore;

import kotlin.Unit;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import repositories.ConfigRepository;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.datastore.AuthState;
import tv.accedo.one.core.model.config.MoreItem;

public final class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemViewHolder> {
  public Function2<? super MoreItemsAdapter, ? super MoreItem, Unit> clickListener;

  public final ConfigRepository configRepository;

  public final SettingsStore preferencesDataStore;

  public final boolean compact;

  public List<MoreItem> items;

  public BindingContext bindingContext;

  /**
   * Keyed by MoreItem, so lookups rely on its equals and hashCode: equal items share one flag, and
   * an item never set reads as unchecked.
   */
  public final HashMap<MoreItem, Boolean> checkedStates;

  public AuthState authState;

  public MoreItemsAdapter(ConfigRepository configRepository,
      SettingsStore preferencesDataStore, boolean compact) {
    Intrinsics.checkNotNullParameter(configRepository, "configRepository");
    Intrinsics.checkNotNullParameter(preferencesDataStore, "preferencesDataStore");
    this.configRepository = configRepository;
    this.preferencesDataStore = preferencesDataStore;
    this.compact = compact;
    this.checkedStates = new HashMap<MoreItem, Boolean>();
    this.bindingContext = BindingFactory.createContext();
    this.items = CollectionsKt.emptyList();
    this.authState = AuthState.LOGGED_OUT;
    // With stable ids on, each id comes from getItemId, which here returns the row position.
    setHasStableIds(true);
  }

  public final AuthState getAuthState() {
    return this.authState;
  }

  public final boolean isChecked(MoreItem item) {
    Intrinsics.checkNotNullParameter(item, "item");
    Boolean isChecked = this.checkedStates.get(item);
    return isChecked != null ? isChecked.equals(Boolean.valueOf(true)) : false;
  }

  public final void setBindingContext(BindingContext bindingContext) {
    Intrinsics.checkNotNullParameter(bindingContext, "<set-?>");
    this.bindingContext = bindingContext;
  }

  public final void setChecked(MoreItem item, boolean isChecked) {
    Intrinsics.checkNotNullParameter(item, "item");
    Boolean isCheckedParsed = isChecked;
    this.checkedStates.put(item, isCheckedParsed);
    // indexOf finds only the first equal item, so only that row is redrawn even when an equal item
    // appears twice.
    notifyItemChanged(this.items.indexOf(item));
  }

  public static void setCheckedDefault(MoreItemsAdapter moreItemsAdapter, MoreItem moreItem,
      boolean z, int i, Object obj) {
    // Bit 2 of the mask marks isChecked as omitted, so it defaults to true.
    if((i & 2) != 0) {
      z = true;
    }
    moreItemsAdapter.setChecked(moreItem, z);
  }

  public final void setClickListener(Function2<? super MoreItemsAdapter, ? super MoreItem, Unit> clickListener) {
    this.clickListener = clickListener;
    notifyDataSetChanged();
  }

  public final void setAuthState(AuthState authState) {
    Intrinsics.checkNotNullParameter(authState, "value");
    this.authState = authState;
    notifyDataSetChanged();
  }

  /**
   * The list reference is stored as given, not copied, so pass a new list through setItems rather
   * than changing this one in place.
   */
  public final void setItems(List<MoreItem> value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.items = value;
    notifyDataSetChanged();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return this.items.get(position).getType().hashCode();
  }

  @Override
  public void onBindViewHolder(MoreItemViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    MoreItem item = this.items.get(position);
    // The listener, auth state and compact flag are set before bind, so the subclass and the
    // colour helpers see this item's values rather than those left from the item the holder showed
    // before.
    holder.setClickListener(this.clickListener);
    holder.setAuthState(this.authState);
    holder.setCompact(this.compact);
    holder.itemView.setTag(item);
    holder.bind(item, this.bindingContext);
  }

  @Override
  public MoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // View types are the hash codes of the item types
    if(viewType == -1221270899) {
      return new MoreTextViewHolder(parent, null, 2, null);
    }

    if(viewType == 246938863) {
      return new MoreLinkViewHolder(parent, null, 2, null);
    }

    if(viewType == 1039200330) {
      return new OptionsViewHolder(parent, this.preferencesDataStore, null, 4, null);
    }

    if(viewType == -1180138506) {
      return new MoreOptionsViewHolder(parent, this.configRepository, this.preferencesDataStore);
    }

    if(viewType == 1536861091) {
      return new MoreSwitchViewHolder(parent, this.preferencesDataStore, null, 4, null);
    }

    // On TV this type gets no button holder; it fails the check below and ends up as an
    // ActionViewHolder.
    if((viewType == -1377687758) && !DeviceUtils.isTv(parent.getContext())) {
      return new MoreButtonViewHolder(parent, null, 2, null);
    }

    if(viewType == -951532658) {
      return new ImageItemViewHolder(parent, null, 2, null);
    } else {
      return new ActionViewHolder(parent, null, 2, null);
    }
  }
}
