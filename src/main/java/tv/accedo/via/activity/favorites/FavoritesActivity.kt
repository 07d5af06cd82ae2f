package tv.accedo.via.activity.favorites

import androidx.appcompat.app.AppCompatActivity

/**
 * The user's favourites screen.
 */
class FavoritesActivity : AppCompatActivity()
