/*
 * Base for a session provider identified by a non-empty category; subclasses report connection
 * state and create sessions, while getBinder exposes a SessionManagerStub built around this
 * instance.
 */
package app.cast;

import android.content.Context;
import android.os.IBinder;
import com.google.android.gms.common.internal.Preconditions;

public abstract class SessionManager {

    public final String category;
    public final Context context;
    public final SessionManagerStub binderStub;

    public SessionManager(Context context, String category) {
        // The stub receives this object before the checks below run.
        this.binderStub = new SessionManagerStub(this, null);
        // Keeps the application context instead of the context passed in.
        this.context = Preconditions.checkNotNull(context).getApplicationContext();
        this.category = Preconditions.checkNotEmpty(category);
    }

    public abstract boolean isConnected();

    public abstract CastSession createSession(String str);

    public final String getCategory() {
        return this.category;
    }

    public final Context getContext() {
        return this.context;
    }

    public final IBinder getBinder() {
        return this.binderStub;
    }

}
