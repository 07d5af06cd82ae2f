/*
 * Runs the full start: backend, network and launcher. It waits until the menu shows texts and
 * prints them. When the menu is a bottom navigation, it selects the first two entries in turn and
 * prints each page's texts once that page is bound.
 */
package tv.accedo.one.app;

import com.fexy.gousatv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import android.view.Menu;
import android.view.View;

import java.util.List;

import stubs.one.OneBackend;
import tv.accedo.one.app.bootstrap.BootstrapActivity;

/**
 * The start command (see README): starts the backend stand-in and the program from its launcher,
 * and prints the main navigation once the boot has built it, then the page of each menu entry
 * that shows one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OneStart {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the backend even when a wait fails with an AssertionError.
        try (OneBackend backend = OneStartSupport.startBackend()) {
            OneStartSupport.connect();
            BootstrapActivity activity = OneStartSupport.launch();
            View menuView = OneStartSupport.waitFor(() -> {
                View view = activity.findViewById(R.id.menu_view);
                // The menu counts as built once it shows at least one text, not merely once it is
                // inflated.
                return view != null && !OneStartSupport.texts(view).isEmpty() ? view : null;
            });
            System.out.println("one started: " + activity.getClass().getSimpleName());
            System.out.println("  menu: " + OneStartSupport.texts(menuView));
            // Any other menu layout gets only the menu line.
            if (!(menuView instanceof BottomNavigationView)) {
                return;
            }
            Menu menu = ((BottomNavigationView) menuView).getMenu();
            // Visits the first two entries, so the menu must hold at least two or getItem throws.
            for (int i = 0; i < 2; i++) {
                ((BottomNavigationView) menuView).setSelectedItemId(menu.getItem(i).getItemId());
                String title = menu.getItem(i).getTitle().toString();
                // the page shows once its header and a row below it have been bound
                List<String> texts = OneStartSupport.waitFor(() -> {
                    View page = activity.findViewById(R.id.page_view);
                    List<String> shown = page == null ? List.of() : OneStartSupport.texts(page);
                    // The title check keeps the previous tab's page, still on screen, from
                    // satisfying the wait.
                    return shown.size() > 5 && shown.get(0).equals(title) ? shown : null;
                });
                System.out.println("  page " + title + ": " + texts);
            }
        }
    }
}
