/*
 * Shows the configured subscription details text in a single TextView built in code, coloured and
 * set in the paragraph typeface, with no layout file.
 */
package tv.accedo.via.activity.user

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.translation.Translations

/**
 * The screen with the details of the subscription offers: the configured text that describes them.
 */
class SubscriptionDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = Translations.getSubscriptionDetailsAndroid()
            setBackgroundColor(ColorScheme.getBackgroundColor())
            setTextColor(ColorScheme.getForegroundColor())
            typeface = Fonts.getParagraphTypeface()
            // View.setPadding takes pixels, so this is 48 px on each side whatever the screen
            // density.
            setPadding(48, 48, 48, 48)
        })
    }
}
