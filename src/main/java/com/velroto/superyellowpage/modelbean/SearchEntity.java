/*
 * Public-field holder for a search response: a status, two total counts, and lists of shops,
 * categories, custom menus and promotions, all printed by toString.
 */
package com.velroto.superyellowpage.modelbean;

import java.util.List;

public class SearchEntity {
    public int status;
    /**
     * The totals are stored apart from the lists; no code here ties them to merchantList's size.
     */
    public int merchantTotalNum;
    public int enterpriseTotalNum;
    public List<ShopItem> merchantList;
    public List<Category> dispgrpList;
    public List<CustomMenu> customList;
    public List<Promotion> promotionList;
	@Override
	public String toString() {
		return "SearchEntity [status=" + status + ", merchantTotalNum=" + merchantTotalNum + ", enterpriseTotalNum="
				+ enterpriseTotalNum + ", merchantList=" + merchantList + ", dispgrpList=" + dispgrpList
				+ ", customList=" + customList + ", promotionList=" + promotionList + "]";
	}

    
}
