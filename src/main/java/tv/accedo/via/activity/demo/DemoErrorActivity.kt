package tv.accedo.via.activity.demo

import androidx.appcompat.app.AppCompatActivity

/**
 * The screen a demo build opens when its application key is not valid.
 */
class DemoErrorActivity : AppCompatActivity()
