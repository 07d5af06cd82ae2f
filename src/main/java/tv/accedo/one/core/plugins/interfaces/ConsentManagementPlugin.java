/*
 * Defines a consent plugin that shows consent UI, reports whether the user consented, and
 * publishes the result as an observable ConsentState. ConsentState is an immutable value holding
 * the consent type, CCPA and GDPR data, optional extras and an optional opt-out flag, with
 * value-based equality. requestUserToConsent and displayConsentScreen take a Continuation and
 * return Object, the form of Kotlin suspending functions, so callers outside coroutines must
 * supply the continuation.
 */
package tv.accedo.one.core.plugins.interfaces;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.consent2.GdprConsent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import repositories.ConfigRepository;

import tv.accedo.one.core.consentmanagement.models.CCPA;
import tv.accedo.one.core.model.config.GenericFeatureConfig;

/**
 * Consent management plugin presents consent UI to the user and exposes the resulting consent state.
 */
public interface ConsentManagementPlugin {

  enum ConsentType { CCPA, GDPR, LGPD, GENERIC }
  /**
   * Reported to the requestUserToConsent callback together with a Boolean.
   */
  enum Action {CONFIRM, CANCEL, ERROR}

  public static final class ConsentState {
    @NotNull
    public final ConsentType type;
    @NotNull
    public final CCPA ccpa;
    @NotNull
    public final GdprConsent gdpr;
    @Nullable
    public final Map<String, Object> extras;
    @Nullable
    public final Boolean optOut;

    @NotNull
    public final ConsentType getType() {
      return this.type;
    }

    @NotNull
    public final CCPA getCcpa() {
      return this.ccpa;
    }

    @NotNull
    public final GdprConsent getGdpr() {
      return this.gdpr;
    }

    @Nullable
    public final Map<String, Object> getExtras() {
      return this.extras;
    }

    @Nullable
    public final Boolean getOptOut() {
      return this.optOut;
    }

    public ConsentState(@NotNull ConsentType type, @NotNull CCPA ccpa, @NotNull GdprConsent gdpr, @Nullable Map<String, ?> extras, @Nullable Boolean optOut) {
      this.type = type;
      this.ccpa = ccpa;
      this.gdpr = gdpr;
      // Unchecked cast widening the wildcard map type; the map reference is stored as given.
      this.extras = (Map<String, Object>)extras;
      this.optOut = optOut;
    }

    // Uses default values for the parameters whose bits are set in the mask
    public ConsentState(ConsentType type, CCPA ccpa, GdprConsent gdpr, Map extras, Boolean optOut, int mask, DefaultConstructorMarker marker) {
      // Bit 1 is never tested, so type is always passed through; bits 2 and 4 build fresh default
      // CCPA and GdprConsent objects, and bits 8 and 16 null out extras and optOut. For example
      // mask 24 keeps ccpa and gdpr and sets both optional fields to null.
      this(type,
              (mask & 2) != 0 ? new CCPA(0, null, null, null, 15, null) : ccpa,
              (mask & 4) != 0 ? new GdprConsent(null, null, null, null, null, 31, null) : gdpr,
              (mask & 8) != 0 ? null : extras,
              (mask & 16) != 0 ? null : optOut);
    }

    @NotNull
    @Override
    public String toString() {
      return "ConsentState(type=" + this.type + ", ccpa=" + this.ccpa + ", gdpr=" + this.gdpr + ", extras=" + this.extras + ", optOut=" + this.optOut + ")";
    }

    @Override
    public int hashCode() {
      // Combines fields in the same order as equals with multiplier 31, nulls counting as 0, so
      // equal states give equal hashes.
      int result = this.type.hashCode();
      result = result * 31 + this.ccpa.hashCode();
      result = result * 31 + this.gdpr.hashCode();
      result = result * 31 + (this.extras == null ? 0 : this.extras.hashCode());
      return result * 31 + (this.optOut == null ? 0 : this.optOut.hashCode());
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this == other) {
        return true;
      } else if (!(other instanceof ConsentState)) {
        return false;
      } else {
        ConsentState state = (ConsentState)other;
        // The enum type is compared by identity; the other fields use Intrinsics.areEqual, which
        // treats two nulls as equal.
        if (this.type != state.type) {
          return false;
        } else if (!Intrinsics.areEqual(this.ccpa, state.ccpa)) {
          return false;
        } else if (!Intrinsics.areEqual(this.gdpr, state.gdpr)) {
          return false;
        } else if (!Intrinsics.areEqual(this.extras, state.extras)) {
          return false;
        } else {
          return Intrinsics.areEqual(this.optOut, state.optOut);
        }
      }
    }
  }

  public interface ConsentFactory {
    @NotNull
    ConsentManagementPlugin create(@NotNull Application application, @NotNull ConfigRepository configRepository, @NotNull GenericFeatureConfig config);
  }

  boolean hasUserConsented();

  /**
   * Returned as LiveData, so callers observe the state instead of reading one fixed value.
   */
  LiveData<ConsentState> getConsentState();

  /**
   * Results arrive through the callback as an Action plus a Boolean, separately from the
   * continuation that resumes the caller.
   */
  Object requestUserToConsent(@NotNull FragmentActivity activity, @NotNull Function2<? super Action, ? super Boolean, Unit> callback, @NotNull Continuation<? super Unit> continuation);

  Object displayConsentScreen(@NotNull FragmentActivity activity, @NotNull Continuation<? super Unit> continuation);

}
