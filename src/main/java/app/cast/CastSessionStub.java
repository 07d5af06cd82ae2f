package app.cast;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.internal.cast.zzb;

/** A stub class for Java classes to extend. */
public abstract class CastSessionStub extends zzb implements ICastSession {

  /**
   * Returns an interface that represents a proxy for a binder object hosted in the remote process,
   * if possible.
   */
  public static ICastSession asInterface(IBinder binder) {
    // A null binder yields null, so callers must check the result.
    if (binder == null) {
      return null;
    }
    // A same-process binder returns its local object directly; otherwise a proxy marshals each
    // call across processes.
    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
    return (queryLocalInterface instanceof ICastSession) ? (ICastSession) queryLocalInterface
        : new CastSessionProxy(binder);
  }

  protected CastSessionStub() {
    super(null);
  }

}
