/*
 * Empty open base class that repositories extend, taking the Application.
 */
package tv.accedo.via.repository

import android.app.Application

open class BaseRepository(app: Application)
