/*
 * Shows a success dialog whenever a local broadcast reports a validated purchase while the given
 * activity is resumed. The constructor subscribes to the activity lifecycle, resume registers for
 * the validation action and pause unregisters, so broadcasts sent while paused are not received.
 */
package tv.accedo.one.app.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.jetbrains.annotations.NotNull;

public final class IAPValidationServiceBroadcastReceiver extends BroadcastReceiver  implements LifecycleObserver {

    public final AppCompatActivity activity;
    public final boolean alreadySubscribed;

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        // Each broadcast builds a new dialog. The state is set before show, so it is stored and
        // applied once the view is created. A null exception is passed, and the mask clears it
        // anyway.
        IAPDialogFragment.setState$default(
                (new IAPDialogFragment()),
                IAPDialogFragment.State.SUCCESS,
                alreadySubscribed,
                null,
                4,
                null
        ).show(this.activity.getSupportFragmentManager(), "SUCCESS");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this, new IntentFilter("BROADCAST_VALIDATION_SUCCESSFUL"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this);
    }

    public IAPValidationServiceBroadcastReceiver(@NotNull AppCompatActivity activity, boolean alreadySubscribed) {
        super();
        this.activity = activity;
        this.alreadySubscribed = alreadySubscribed;
        activity.getLifecycle().addObserver(this);
    }
}
