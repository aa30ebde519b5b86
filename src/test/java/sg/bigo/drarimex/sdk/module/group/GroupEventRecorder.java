package sg.bigo.drarimex.sdk.module.group;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A group event listener for the tests: it records the name and arguments of every event. */
public final class GroupEventRecorder {
    public final List<String> names = new ArrayList<String>();
    public final List<List<Object>> args = new ArrayList<List<Object>>();

    public GroupEventListener listener() {
        // asBinder is not counted as an event. Events return nothing, so every call answers null.
        return (GroupEventListener) Proxy.newProxyInstance(GroupEventListener.class.getClassLoader(),
                new Class<?>[] {GroupEventListener.class}, (proxy, method, a) -> {
                    if (method.getName().equals("asBinder")) {
                        return null;
                    }
                    names.add(method.getName());
                    // The proxy passes null for a method without arguments; an empty list keeps
                    // names and args the same length.
                    args.add(a == null ? new ArrayList<Object>() : Arrays.asList(a));
                    return null;
                });
    }

    /** The arguments of the last event of that name; fails when there was none. */
    public List<Object> last(String name) {
        // The search runs from the end, so a repeated event yields the arguments of its latest
        // call.
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name)) {
                return args.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + names);
    }
}
