/*
 * Renders a menu entry as an optional title over a Markdown body with clickable links. The
 * constructor tints the title with the paragraph color, if the layout has a title view. Each bind
 * translates the title and renders the item text with Markwon. It then adds automatic links, hands
 * the text view to TextViewLinksKt.replaceUrlSpans and sets the link color. A missing body is
 * rendered as empty text, so a recycled view never keeps the previous item's content.
 */
package app.more2;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fexy.gousatv.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;
import app.focus.StyleFactory;
import app.more.MoreItemViewHolder;
import app.ui.binding.MoreItemMarkdownBinding;
import app.ui2.TextViewLinksKt;

import io.noties.markwon.Markwon;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.MoreItem;

public final class MoreLinkViewHolder extends MoreItemViewHolder {
    public final MoreItemMarkdownBinding binding;

    public MoreLinkViewHolder(ViewGroup viewGroup, MoreItemMarkdownBinding moreItemMarkdownBinding) {
        super(viewGroup, moreItemMarkdownBinding.getRoot());
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        this.binding = moreItemMarkdownBinding;
        // The title view is nullable in this binding, so every use of it is guarded and a layout
        // without it just skips the title.
        int color = StyleFactory.getItemColor(this, R.color.pageParagraphForeground);
        TextView textView = moreItemMarkdownBinding.markdownTitle;
        if (textView != null) {
            textView.setTextColor(color);
        }
        TextView textView2 = moreItemMarkdownBinding.markdownTitle;
        if (textView2 != null) {
            textView2.setTextColor(color);
        }
    }

    public MoreLinkViewHolder(ViewGroup viewGroup, MoreItemMarkdownBinding moreItemMarkdownBinding, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask means no binding was passed, so one is inflated against the parent
        // without attaching it.
        this(viewGroup, (i & 2) != 0 ? MoreItemMarkdownBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : moreItemMarkdownBinding);
    }

    @Override
    public void bind(MoreItem moreItem, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(moreItem, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        TextView textView = this.binding.markdownTitle;
        if (textView != null) {
            textView.setText(BindingContext.translate$default(bindingContext, moreItem.getTitle(), null, 0, 6, null));
        }
        final TextView textView2 = this.binding.markdownText;
        // A new Markwon instance is built on every bind, from the item view's context.
        Markwon markwonCreate = Markwon.create(this.itemView.getContext());
        String text = moreItem.getText();
        // A null text becomes "" so setMarkdown still replaces whatever the recycled view showed
        // before.
        if (text == null) {
            text = "";
        }
        markwonCreate.setMarkdown(textView2, text);
        // 15 is the Linkify.ALL combination (web URLs, emails, phone numbers, map addresses).
        // Linkify runs after Markdown rendering, so plain addresses in the rendered text also
        // become links.
        Linkify.addLinks(textView2, 15);
        Intrinsics.checkNotNullExpressionValue(textView2, "this");
        // Called after Linkify, so the spans it receives include the ones Linkify has just added.
        TextViewLinksKt.replaceUrlSpans(textView2, textView2);
        Context context = textView2.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        textView2.setLinkTextColor(DeviceUtils.getAppColor(context, R.color.pageLinkForeground));
    }
}
