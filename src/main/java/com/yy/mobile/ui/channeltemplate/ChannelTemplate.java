package com.yy.mobile.ui.channeltemplate;

import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.yy.mobile.ui.channeltemplate.component.ComponentContainer;
import com.yy.mobile.ui.channeltemplate.component.TemplateComponent;

/**
 * A channel's screen made of parts: a container fragment and the components it lays out, each
 * under a key (the id of the view that holds it).
 */
public class ChannelTemplate {
    private final ComponentContainer container;
    /**
     * Keyed by container view id. A second component under the same key replaces the first.
     */
    private final SparseArray<TemplateComponent> components = new SparseArray<>();

    public ChannelTemplate(ComponentContainer container) {
        this.container = container;
    }

    public ComponentContainer getContainer() {
        return container;
    }

    public void addComponent(int key, TemplateComponent component) {
        // The component is told its template before it is stored.
        component.setTemplate(this);
        components.put(key, component);
    }

    public TemplateComponent getComponent(int key) {
        return components.get(key);
    }

    public SparseArray<TemplateComponent> getComponents() {
        return components;
    }

    /** Puts the container into containerViewId, then lets it lay out the components. */
    public void show(FragmentManager fm, int containerViewId) {
        fm.beginTransaction().replace(containerViewId, container).commitAllowingStateLoss();
        // Runs the replace now, so the container is added and has a child fragment manager before
        // the components go in.
        fm.executePendingTransactions();
        container.arrangeComponents(container.getChildFragmentManager(), components);
    }
}
