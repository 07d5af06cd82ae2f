package tv.accedo.via.activity.user

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen with the details of the subscription offers.
 */
class SubscriptionDetailsActivity : AppCompatActivity()
