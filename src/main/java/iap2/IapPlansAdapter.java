/*
 * Shows purchasable subscription SKUs as cards in a RecyclerView. setSkus replaces the backing
 * list and redraws everything. onCreateViewHolder inflates a rounded card, and onBindViewHolder
 * fills its texts, sizes it from the RecyclerView's width and, on TV devices only, attaches focus
 * and click listeners. Those listeners restyle the card through applyFocusStyle and pass the
 * event, with the bound position, to the optional callbacks set through setFocusChangeListener and
 * setItemClickListener.
 */
package iap2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.focus.ViewExtensions;

import app.ui.binding.IapCardviewBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;

import tv.accedo.one.core.plugins.interfaces.IapPlugin;

public final class IapPlansAdapter extends RecyclerView.Adapter<SubscriptionViewHolder> {
    /**
     * Null until setItemClickListener is called; while it is null, clicks are dropped.
     */
    public Function2<? super Integer, ? super View, Unit> clickListener;
    /**
     * Null until setFocusChangeListener is called; focus styling still runs without it.
     */
    public Function3<? super Integer, ? super View, ? super Boolean, Unit> focusListener;
    public final RecyclerView recyclerView;
    /**
     * Owned by the adapter: setSkus copies the elements into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    public final ArrayList<IapPlugin.OneSkuDetails> skuDetailsList = new ArrayList();

    public IapPlansAdapter(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.recyclerView = recyclerView;
    }

    /**
     * A focused card becomes fully opaque, scales to 105% and rises 5dp; an unfocused one drops to
     * 70% opacity at normal size with zero elevation. The pivots are set to the measured centre so
     * the card grows evenly: an 800px-wide card grows to 840px, 20px on each side.
     */
    public final void applyFocusStyle(View view, boolean hasFocus) {
        float translationZ;
        if (hasFocus) {
            view.setAlpha(1.0f);
            view.setPivotX(view.getMeasuredWidth() / 2.0f);
            view.setPivotY(view.getMeasuredHeight() / 2.0f);
            view.setScaleX(1.05f);
            view.setScaleY(1.05f);
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            translationZ = DeviceUtils.dpToPxInt(context, 5);
        } else {
            view.setAlpha(0.7f);
            view.setPivotX(view.getMeasuredWidth() / 2.0f);
            view.setPivotY(view.getMeasuredHeight() / 2.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            translationZ = 0.0f;
        }
        view.setTranslationZ(translationZ);
    }

    /**
     * Restyles the card before calling the focus callback, so the callback sees the updated
     * appearance.
     */
    public static final void onBindViewHolder$lambda$0(IapPlansAdapter this$0, int position, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "view");
        this$0.applyFocusStyle(view, hasFocus);
        Function3 focusListener = this$0.focusListener;
        if (focusListener != null) {
            focusListener.invoke(position, view, hasFocus);
        }
    }

    public static final void onBindViewHolder$lambda$1(IapPlansAdapter this$0, int position, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function2 clickListener = this$0.clickListener;
        if (clickListener != null) {
            Integer boxedPosition = position;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            clickListener.invoke(boxedPosition, view);
        }
    }

    @Override
    public int getItemCount() {
        return this.skuDetailsList.size();
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        boolean hasBindingKey;
        Intrinsics.checkNotNullParameter(holder, "holder");
        int recyclerWidth = this.recyclerView.getWidth();
        Object sku = this.skuDetailsList.get(position);
        Intrinsics.checkNotNullExpressionValue(sku, "skuDetailsList[position]");
        IapPlugin.OneSkuDetails skuDetails = (IapPlugin.OneSkuDetails) sku;
        String skuBindingKey = ConfigUtilsKt.getSkuBindingKey(skuDetails);
        View view = holder.itemView;
        holder.getBinding().textPrice.setText(skuDetails.getPrice());
        holder.getBinding().textMessage.setText(skuDetails.getDescription());
        holder.getBinding().textHeader.setText(skuDetails.getTitle());
        // An empty binding key hides the period text entirely. Otherwise the key
        // is shown as " / key".
        if (skuBindingKey.length() > 0) {
            hasBindingKey = true;
        } else {
            hasBindingKey = false;
        }
        TextView textPeriod = holder.getBinding().textPeriod;
        if (hasBindingKey) {
            textPeriod.setText(" / " + skuBindingKey);
        } else {
            textPeriod.setVisibility(View.GONE);
        }
        // Cards take 80% of the RecyclerView width read at the top of this method and the full
        // height (-1 is MATCH_PARENT); a 1000px RecyclerView gives 800px cards.
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (recyclerWidth * 0.8f), -1));
        // Listeners are attached only on TV devices; elsewhere cards get neither focus styling nor
        // click forwarding from this adapter. Each lambda captures the position passed to this
        // bind call.
        if (DeviceUtils.isTv(view.getContext())) {
            Intrinsics.checkNotNullExpressionValue(view, "this");
            // Styles the card for its current focus straight away, because a recycled view may
            // already hold focus or still carry an earlier card's styling.
            applyFocusStyle(view, view.isFocused());
            view.setOnFocusChangeListener((focusedView, hasFocus) -> onBindViewHolder$lambda$0(this, position, focusedView, hasFocus));
            view.setOnClickListener(clickedView -> onBindViewHolder$lambda$1(this, position, clickedView));
        }
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated without a parent, so the root gets no layout params from a parent here;
        // onBindViewHolder sets them.
        IapCardviewBinding binding = IapCardviewBinding.inflate(LayoutInflater.from(parent.getContext()));
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(parent.context))");
        SubscriptionViewHolder subscriptionViewHolder = new SubscriptionViewHolder(binding);
        ConstraintLayout root = subscriptionViewHolder.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        ViewExtensions.clipToRoundedOutline(root, 30);
        return subscriptionViewHolder;
    }

    public final void setFocusChangeListener(Function3<? super Integer, ? super View, ? super Boolean, Unit> listener) {
        this.focusListener = listener;
    }

    public final void setItemClickListener(Function2<? super Integer, ? super View, Unit> listener) {
        this.clickListener = listener;
    }

    public final void setSkus(List<IapPlugin.OneSkuDetails> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.skuDetailsList.clear();
        this.skuDetailsList.addAll(list);
        // notifyDataSetChanged rebinds every card, even when only some SKUs changed.
        notifyDataSetChanged();
    }
}
