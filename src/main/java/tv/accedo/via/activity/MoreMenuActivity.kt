package tv.accedo.via.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen of the menu entries that the bottom menu has no room for.
 */
class MoreMenuActivity : AppCompatActivity()
