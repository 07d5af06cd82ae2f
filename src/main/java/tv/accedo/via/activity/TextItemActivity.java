/*
 * Shows an item's markdown text as styled HTML in a web view, with cast, share and back-navigation
 * handling around it. onCreate reads the Item from the intent and parses its "text" attribute with
 * strikethrough support. It renders that to HTML through CustomAttributeProvider and appends a
 * style block built from the color scheme and any configured asset fonts. The font family names
 * are shared between that style block and the provider, and both check the same font paths, so a
 * tag only names a family the style block declared. onResume registers a connectivity receiver
 * that onPause unregisters.
 */
package tv.accedo.via.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteControllerDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.brightcove.player.util.StringUtil;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.node.Heading;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.AttributeProvider;
import org.commonmark.renderer.html.AttributeProviderContext;
import org.commonmark.renderer.html.AttributeProviderFactory;
import org.commonmark.renderer.html.HtmlRenderer;

import tv.accedo.via.R;
import tv.accedo.via.activity.details.DetailsNavHistoryManager;
import tv.accedo.via.chromecast.CustomMediaRouteChooserDialogFragment;
import tv.accedo.via.chromecast.CustomMediaRouteControllerDialogFragment;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.decorator.ActivityDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.actionbar.ActionBarDecorator;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.NetworkStatusReceiver;
import tv.accedo.via.util.PreviewUtil;
import tv.accedo.via.util.initialization.InitializationHelper;

/**
 * Displays the markdown text of an item, rendered as HTML in a web view.
 */
public class TextItemActivity extends AppCompatActivity {
    private static final String HEADLINE_FONT_FAMILY_NAME = "HeadlineFamily";

    private static final String PARAGRAPH_BOLD_FONT_FAMILY_NAME = "ParagraphBoldFamily";

    private static final String PARAGRAPH_FONT_FAMILY_NAME = "ParagraphFamily";

    /**
     * Set only when cast is enabled, taken as the second item of the article menu so its icon can
     * be tinted.
     */
    private MenuItem mShareMenuItem;

    private Item mItem;

    /**
     * Replaced with a new receiver on every onResume and unregistered in onPause, so registration
     * follows the resumed state.
     */
    private NetworkStatusReceiver mNetworkStatusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the app is not yet initialized, onCreate stops here without setting content or
        // reading the item.
        if (!InitializationHelper.isAppInitialized(this)) {
            return;
        }

        setContentView(R.layout.activity_text_item);
        findViewById(R.id.activity_text_item_parent).setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());

        mItem = (Item) getIntent().getParcelableExtra("tv.accedo.via.intent.extra.Item");

        // The same extension list goes to the parser and the renderer so that strikethrough nodes
        // the parser builds are also written out as HTML.
        List<Extension> extensions = Arrays.asList(StrikethroughExtension.create());

        Parser parser = Parser.builder().extensions(extensions).build();
        Node document = parser.parse((String) mItem.getAttributes().get("text"));
        // Each render asks the factory for a provider, which adds font-family styles to tags as
        // the HTML is written.
        HtmlRenderer renderer = HtmlRenderer.builder().attributeProviderFactory(new AttributeProviderFactory() {
            @Override
            public AttributeProvider create(AttributeProviderContext context) {
                return new CustomAttributeProvider();
            }
        }).extensions(extensions).build();
        WebView view = findViewById(R.id.text_item_web_view);
        // Colors come from the color scheme's markdown variants; word-wrap keeps long words inside
        // the view width.
        String css = "<style> body{word-wrap:break-word; background-color:"
                + ColorScheme.getSecondaryBackgroundColorForMarkdown()
                + "; color:"
                + ColorScheme.getSecondaryForegroundColorForMarkdown()
                + "}";
        // Each @font-face rule is added only when its asset path is non-empty, the same checks
        // CustomAttributeProvider makes before naming a family.
        if (!StringUtil.isEmpty(Fonts.getHeadlineFontPath())) {
            css += "@font-face {font-family:" + HEADLINE_FONT_FAMILY_NAME + ";src: url('file:///android_asset/"
                    + Fonts.getHeadlineFontPath() + "');}";
        }

        if (!StringUtil.isEmpty(Fonts.getParagraphFontPath())) {
            // Only the paragraph font also becomes the body default; headline and bold fonts reach
            // tags through their style attributes.
            css += "@font-face {font-family:" + PARAGRAPH_FONT_FAMILY_NAME + ";src: url('file:///android_asset/"
                    + Fonts.getParagraphFontPath() + "');}body {font-family: " + PARAGRAPH_FONT_FAMILY_NAME + ";}";
        }

        if (!StringUtil.isEmpty(Fonts.getParagraphBoldFontPath())) {
            css += "@font-face {font-family:" + PARAGRAPH_BOLD_FONT_FAMILY_NAME + ";src: url('file:///android_asset/"
                    + Fonts.getParagraphBoldFontPath() + "');}";
        }
        css += "a{color:"
                + ColorScheme.getHighlightLinkColorForMarkdown()
                + ";}"
                + "</style>";

        // The style block is appended after the rendered HTML rather than placed in a head; the
        // page is loaded as UTF-8 text/html with no base URL.
        view.loadDataWithBaseURL(null, renderer.render(document) + css, "text/html", "UTF-8", null);

        // To prepare Cast Context
        CastContext.getSharedInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a screen view named by the item's title each time the screen resumes, not only on
        // first display.
        AnalyticsManager.INSTANCE.trackScreenView(this, getResources().getString(R.string.ga_text_details),
                mItem.getTitle());

        View view = findViewById(R.id.activity_text_item_parent);

        // Register network status broadcast receiver.
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        // Each resume registers a fresh receiver for connectivity changes; onPause unregisters it.
        registerReceiver(mNetworkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (view != null) {
            PreviewUtil.handlePreviewMode(findViewById(R.id.activity_text_item_parent));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.article, menu);

        ConfigManager config = ConfigManager.getInstance();
        // The cast button, its dialogs, the share icon tint and the back button tint are all set
        // up only inside this branch.
        if (config.isCastEnabled(this)) {
            MenuItem mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu,
                    R.id.media_route_menu_item);
            // Returning false leaves the click unconsumed, so after the analytics event the route
            // button still handles the click itself.
            mediaRouteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    AnalyticsManager.INSTANCE.trackSelectContentEvent(getResources().getString(R.string.ga_cast_connect),
                            null);
                    return false;
                }
            });

            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
                    .getActionProvider(mediaRouteMenuItem);
            // Swaps in custom chooser and controller dialogs for the route button.
            mediaRouteActionProvider.setDialogFactory(new MediaRouteDialogFactory() {
                @Override
                public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                    return new CustomMediaRouteChooserDialogFragment();
                }

                @Override
                public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
                    return new CustomMediaRouteControllerDialogFragment();
                }
            });

            // The share item is found by position, index 1 in the inflated article menu, so
            // reordering that menu changes which item is tinted.
            mShareMenuItem = menu.getItem(1);
            if (mShareMenuItem != null) {
                mShareMenuItem.getIcon().setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC_IN);
            }

            ActionBarDecorator.decorateBackButton(this, getSupportActionBar(), ColorScheme.getHighlightColor());
        }
        
        ActivityDecorator.decorateSettingsTextColorForDetails(menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister network status broadcast receiver.
        if (mNetworkStatusReceiver != null) {
            unregisterReceiver(mNetworkStatusReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        DetailsNavHistoryManager historyManager = DetailsNavHistoryManager.getInstance();
        // Back goes to the details screen only when history has a back stack and a last item; in
        // every other case the default back handling runs.
        if (historyManager.isBackStackAvailable()) {
            Item item = historyManager.getLastItem();
            if (item != null) {
                Intent detailsIntent = new Intent(this, VideoDetailsActivity.class);
                detailsIntent.putExtra("tv.accedo.via.intent.extra.Item", item)
                        .setAction("DetailsNavHistoryManager.PRESS_BACK");
                // The last history item is passed along with the PRESS_BACK action, and finish
                // removes this screen once the details screen starts.
                startActivity(detailsIntent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds a font-family style to each tag the renderer writes, chosen by node type and by which
     * font paths are set. A heading with no headline font falls to the last branch: with only a
     * paragraph path set, an h1 gets font-family:ParagraphFamily. The put replaces any style value
     * already in the map.
     */
    class CustomAttributeProvider implements AttributeProvider {

        @Override
        public void setAttributes(Node node, String tagName, Map<String, String> attributes) {
            if (node instanceof Heading && !StringUtil.isEmpty(Fonts.getHeadlineFontPath())) {
                attributes.put("style", "font-family:" + HEADLINE_FONT_FAMILY_NAME);
            } else if (node instanceof StrongEmphasis && !StringUtil.isEmpty(Fonts.getParagraphBoldFontPath())) {
                attributes.put("style", "font-family:" + PARAGRAPH_BOLD_FONT_FAMILY_NAME);
            } else {
                if(!StringUtil.isEmpty(Fonts.getParagraphFontPath()))
                    attributes.put("style", "font-family:" + PARAGRAPH_FONT_FAMILY_NAME);
            }
        }
    }
}
