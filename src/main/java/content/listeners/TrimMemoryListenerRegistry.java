/*
 * Contract for adding and removing Consumers that receive an Integer value.
 */
package content.listeners;

import androidx.core.util.Consumer;

public interface TrimMemoryListenerRegistry {
    void addOnTrimMemoryListener(Consumer<Integer> listener);

    void removeOnTrimMemoryListener(Consumer<Integer> listener);
}
