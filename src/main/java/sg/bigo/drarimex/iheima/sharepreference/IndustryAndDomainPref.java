/*
 * Two private serializable holders, one per struct type, each keeping its own ArrayList filled
 * from the collection given to its constructor, so later adds or removes on the source collection
 * do not reach the stored list.
 */
package sg.bigo.drarimex.iheima.sharepreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import sg.bigo.drarimex.sdk.module.relationship.data.IndustryDomainStruct;
import sg.bigo.drarimex.sdk.module.relationship.data.IndustryInfoStruct;

public class IndustryAndDomainPref {

	private static final class DomainSet implements Serializable{

		private ArrayList<IndustryDomainStruct> mCollection;

		/**
		 * A null collection makes addAll throw NullPointerException.
		 */
		public DomainSet(Collection<IndustryDomainStruct> collection) {
			mCollection = new ArrayList<IndustryDomainStruct>();
			mCollection.addAll(collection);
		}
	}

	private static final class IndustrySet implements Serializable{
		private ArrayList<IndustryInfoStruct> mCollection;

		public IndustrySet(Collection<IndustryInfoStruct> collection) {
			mCollection = new ArrayList<IndustryInfoStruct>();
			mCollection.addAll(collection);
		}
	}
}
