/*
 * A runnable animation step, plus a listener that is told when the animation has finished.
 */
package tv.accedo.via.view.container.dynamics;

public interface Dynamics extends Runnable {

    public interface DynamicsListener {

        public void onComplete();
    }
}
