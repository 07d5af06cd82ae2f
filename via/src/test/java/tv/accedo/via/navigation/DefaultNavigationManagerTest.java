/*
 * Checks how DefaultNavigationManager chooses among navigation actions. The actions are tried in
 * registration order, and the first whose supports returns true navigates. navigate returns
 * whether any action did. Every test action writes "typeId:itemId" to one shared log, so the log
 * shows exactly which actions ran.
 */
package tv.accedo.via.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.action.NavigationAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultNavigationManagerTest {

    /**
     * The action supports only items whose type id equals typeId; navigating adds, for example,
     * "page:p1" to the log.
     */
    private static NavigationAction action(String typeId, List<String> log) {
        return new NavigationAction() {
            @Override
            public boolean supports(Item item) {
                return typeId.equals(item.getTypeId());
            }

            @Override
            public void navigate(Item item, Context context, Parcelable extras) {
                log.add(typeId + ":" + item.getId());
            }
        };
    }

    @Test
    public void theFirstActionThatSupportsTheItemNavigates() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> log = new ArrayList<>();
        NavigationManager manager = DefaultNavigationManager.getInstance();
        manager.registerNavigationAction(action("video", log));
        manager.registerNavigationAction(action("page", log));
        // A second "page" action is registered. The log holding a single entry shows that only the
        // first matching action ran.
        manager.registerNavigationAction(action("page", log));

        assertTrue(manager.navigate(context, new Item("p1", "page", "Home"), null));
        // No registered action supports "article", so navigate returns false and adds nothing to
        // the log.
        assertFalse(manager.navigate(context, new Item("a1", "article", "News"), null));
        assertEquals(List.of("page:p1"), log);
    }
}
