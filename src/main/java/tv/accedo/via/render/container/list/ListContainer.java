/*
 * Renders a container as a vertical RecyclerView list. The empty-view path decorates the
 * container, inflates and attaches the list, gives it a linear layout manager and fills it. The
 * populated-view path redecorates and sets a fresh adapter on the list that is already there. Both
 * paths meet in setAdapter, which filters the items, tags them with the landscape image type and
 * hands them to a ListContainerAdapter.
 */
package tv.accedo.via.render.container.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.container.ContainerDecorator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.DefaultContainerDecorator;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.render.RendererUtils;

/**
 * A {@link ContainerRenderer} for the standard list.
 */
public class ListContainer implements ContainerRenderer {

  private static final String TEMPLATE_ID = "go-container-list";
  private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();

  public boolean supports(String templateId) {
    // Matching ignores case, so "GO-CONTAINER-LIST" is accepted as well.
    return TEMPLATE_ID.equalsIgnoreCase(templateId);
  }

  @Override public void renderFromEmptyView(Container model, ViewGroup containerView) {
    mContainerDecorator.decorateEmptyView(model, containerView, false);

    Context context = containerView.getContext();

    // Inflated with attachToRoot false so the returned view is the RecyclerView itself, which is
    // added explicitly below.
    RecyclerView recyclerView =
        (RecyclerView) LayoutInflater.from(context).inflate(R.layout.container_list, containerView, false);

    // Keeps the list out of nested scrolling so an enclosing scrolling parent drives the scroll.
    recyclerView.setNestedScrollingEnabled(false);

    containerView.addView(recyclerView);

    recyclerView.setHasFixedSize(true);
    // use a linear layout manager
    recyclerView.setLayoutManager(new LinearLayoutManager(context));

    setAdapter(recyclerView, model, context);
  }

  @Override public void renderFromPopulatedView(Container model, ViewGroup containerView) {
    mContainerDecorator.decoratePopulatedView(model, containerView);

    RecyclerView recyclerView = (RecyclerView) containerView.findViewById(R.id.list_container);
    // A view without a list_container child stays decorated but gets no adapter.
    if (recyclerView != null) {
      setAdapter(recyclerView, model, containerView.getContext());
    }
  }

  private void setAdapter(RecyclerView recyclerView, Container model, Context context) {
    // With null or no items the method returns before any adapter is set, so an adapter set
    // earlier stays in place.
    if (model.getItems() == null || model.getItems().isEmpty()) {
      return;
    }
    List<Item> items =
        RendererUtils.filterOutItemsWhichShouldNotRender(model.getItems());

    items = ItemUtils.addImageTypeToItemAttributes(items, "landscape");

    ListContainerAdapter listContainerAdapter = new ListContainerAdapter(items);

    recyclerView.setAdapter(listContainerAdapter);
  }

}
