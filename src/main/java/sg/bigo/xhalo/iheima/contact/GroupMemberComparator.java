/*
 * Orders group members by the role weight GroupMemberActivity assigns, lower weight first, then by
 * pinyin. Members without pinyin sort after those with it. For example, weights 1 and 3 return -2,
 * so lhs comes first.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

class GroupMemberComparator implements Comparator<SimpleContactStruct> {

	final GroupMemberActivity activity;
			
	GroupMemberComparator(GroupMemberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(SimpleContactStruct lhs, SimpleContactStruct rhs) {
		return compareMembers(lhs, rhs);
	}

	public int compareMembers(SimpleContactStruct lhs, SimpleContactStruct rhs ) {
    	// sort by weight first
    	int lMWeight = activity.getRoleWeight(lhs);
    	int rMWeight = activity.getRoleWeight(rhs);
    	if (lMWeight != rMWeight) {
    		return lMWeight - rMWeight;
    	}
    	
    	// then by pinyin
    	if (lhs.pinyin != null && rhs.pinyin != null) {
    		return lhs.pinyin.compareTo(rhs.pinyin);
    	} else if (lhs.pinyin == null) {
    		return rhs.pinyin == null ? 0 : 1;
    	} else {
    		return -1;
    	}
    }
}
