/*
 * Passes completion of a join task to ApplicationSession.handleApplicationResult, with the owner's
 * session and the label "joinApplication".
 */
package app.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class JoinApplicationListener implements OnCompleteListener {

  public final ApplicationRequest owner;

  public JoinApplicationListener(ApplicationRequest owner) {
    this.owner = owner;
  }

  @Override
  public final void onComplete(Task task) {
    ApplicationSession.handleApplicationResult(owner.session, "joinApplication", task);
  }
}
