/*
 * Fallback renderer that draws nothing and only reports empty containers. If a container has no
 * items, it dispatches a warn-level empty-collection message through DefaultMessageDispatcher,
 * using the localized empty-collection text.
 */
package tv.accedo.via.render.container;

import android.content.Context;
import android.view.ViewGroup;

import tv.accedo.via.R;
import tv.accedo.via.dispatcher.DefaultMessageDispatcher;
import tv.accedo.via.dispatcher.message.MessageFactory;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.log.LogLevelFactory;

/**
 * Responsible for containers of unknown type
 */
public class NullContainerRenderer implements ContainerRenderer {

    public NullContainerRenderer() {
    }

    @Override
    public void renderFromEmptyView(Container container, ViewGroup parent) {
        // A container with items is neither logged nor drawn; the parent is left unchanged.
        if (container.getItems().isEmpty()) {
            logEmptyContainer(parent.getContext());
        }
    }

    @Override
    public void renderFromPopulatedView(Container container, ViewGroup parent) {
        if (container.getItems().isEmpty()) {
            logEmptyContainer(parent.getContext());
        }
        // The parent is cleared whatever the item count, so nothing from an earlier render of that
        // parent stays on screen.
        parent.removeAllViews();
    }

    private void logEmptyContainer(Context context) {
        ViaException viaException = new ViaException("14", "007", "Empty container");
        DefaultMessageDispatcher.getInstance().dispatch(MessageFactory.createAppGridMessage(
                viaException.getCode(),
                context.getResources().getString(R.string.error_message_empty_collection),
                LogLevelFactory.createLogLevel("warn"),
                viaException,
                viaException.getCorrelationId(),
                "service-mw",
                "regular-page"
        ));
    }

    @Override
    public boolean supports(String templateId) {
        // Returns false for every template id.
        return false;
    }
}
