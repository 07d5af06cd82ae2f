package app.cast;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.internal.cast.zzb;

/** A stub class for Java classes to extend. */
public abstract class CastContextStub extends zzb implements ICastContext {

  /**
   * Returns an interface that represents a proxy for a binder object hosted in the remote process,
   * if possible.
   */
  public static ICastContext asInterface(IBinder binder) {
    // A null binder yields null rather than a proxy, so callers must check the result.
    if (binder == null) {
      return null;
    }
    // A same-process binder returns its local object directly; otherwise calls go through a proxy
    // that marshals each one.
    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
    return queryLocalInterface instanceof ICastContext
        ? (ICastContext) queryLocalInterface
        : new CastContextProxy(binder);
  }

  protected CastContextStub() {
    super(null);
  }

}
