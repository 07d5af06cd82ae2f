/*
 * Empty fragment that gets Dagger Android injection through DaggerFragment and adds no behavior.
 */
package tv.accedo.one.app.uitest;

import dagger.android.support.DaggerFragment;

public final class UiTestFragment extends DaggerFragment {
}
