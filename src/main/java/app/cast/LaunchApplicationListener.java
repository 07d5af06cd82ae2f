/*
 * Passes completion of a launch task to ApplicationSession.handleApplicationResult, with the
 * owner's session and the label "launchApplication".
 */
package app.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LaunchApplicationListener implements OnCompleteListener {

  public final ApplicationRequest owner;

  public LaunchApplicationListener(ApplicationRequest owner) {
    this.owner = owner;
  }

  @Override
  public final void onComplete(Task task) {
    ApplicationSession.handleApplicationResult(owner.session, "launchApplication", task);
  }
}
