/*
 * Orders task categories for display: InviteCommonContactTaskCategory instances with a higher key
 * ordinal come first, and any other category comes after them. The stored categories reference is
 * not read by the comparison.
 */
package sg.bigo.xhalo.iheima.task;

import java.util.Comparator;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

class TaskCategoryComparator implements Comparator {

    final DefaultTaskCategories categories;

    TaskCategoryComparator(DefaultTaskCategories categories) {
        this.categories = categories;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareCategories((TaskCategory) lhs, (TaskCategory) rhs);
    }

    public int compareCategories(TaskCategory category1, TaskCategory category2) {
        InviteCommonContactTaskCategory firstCategory = NetworkUtil.castOrNull(category1, InviteCommonContactTaskCategory.class);
        InviteCommonContactTaskCategory secondCategory = NetworkUtil.castOrNull(category2, InviteCommonContactTaskCategory.class);

        // Example: DELETED (ordinal 3) against VALID (0) gives -1, so deleted comes before valid.
        // Equal keys give 0. A first argument of another type gives 1 even when the second is also
        // of another type.
        return firstCategory == null ? 1 : (secondCategory == null ? -1 :
                (firstCategory.getCategoryKey().ordinal() > secondCategory.getCategoryKey().ordinal() ? -1 :
                        (firstCategory.getCategoryKey().ordinal() < secondCategory.getCategoryKey().ordinal() ? 1 : 0)));
    }
}
