package com.yy.mobile.ui.channeltemplate.component;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.yy.mobile.ui.BaseFragment;

/**
 * The fragment that lays out a template's components: by default each component goes into the
 * view of this container whose id is the component's key; a container that needs another
 * arrangement says so (needCustomArrangeComponent) and does it in customArrangeComponent.
 */
public abstract class ComponentContainer extends BaseFragment {

    public boolean needCustomArrangeComponent() {
        return false;
    }

    /** Arranges the components itself; called instead of the default placement. */
    public void customArrangeComponent(FragmentManager fm, SparseArray<TemplateComponent> componentMap) {
        // By default this falls back to the id-based placement. An override that calls super
        // places them as usual.
        arrangeByViewId(fm, componentMap);
    }

    /** Places the components as this container wants them. */
    public void arrangeComponents(FragmentManager fm, SparseArray<TemplateComponent> componentMap) {
        if (needCustomArrangeComponent()) {
            customArrangeComponent(fm, componentMap);
        } else {
            arrangeByViewId(fm, componentMap);
        }
    }

    /**
     * One transaction for all components. Each content replaces whatever the view with the key's
     * id holds, tagged with the key as text (key 42 gets tag "42").
     */
    private void arrangeByViewId(FragmentManager fm, SparseArray<TemplateComponent> componentMap) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < componentMap.size(); i++) {
            TemplateComponent comp = componentMap.valueAt(i);
            transaction.replace(componentMap.keyAt(i), comp.getContent(), String.valueOf(componentMap.keyAt(i)));
            // A component marked initially hidden is added, then hidden in the same transaction.
            if (comp.isInitHidden()) {
                transaction.hide(comp.getContent());
            }
        }
        // Allowing state loss keeps a late placement from throwing after the state was saved,
        // though the placement may then be lost.
        transaction.commitAllowingStateLoss();
    }
}
