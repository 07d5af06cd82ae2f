package tv.accedo.one.app;

import com.fexy.gousatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import android.view.View;

import stubs.one.OneBackend;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/**
 * The start command (see README): starts the backend stand-in and the program from its launcher,
 * and prints what the first screen shows once the boot has built the main navigation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OneStart {

    @Test
    public void start() throws Exception {
        try (OneBackend backend = OneStartSupport.startBackend()) {
            OneStartSupport.connect();
            BootstrapActivity activity = OneStartSupport.launch();
            View menu = OneStartSupport.waitFor(() -> {
                View view = activity.findViewById(R.id.menu_view);
                return view != null && !OneStartSupport.texts(view).isEmpty() ? view : null;
            });
            System.out.println("one started: " + activity.getClass().getSimpleName());
            System.out.println("  menu: " + OneStartSupport.texts(menu));
            for (String text : OneStartSupport.texts(activity)) {
                System.out.println("  " + text);
            }
        }
    }
}
