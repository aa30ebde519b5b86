/*
 * Wraps a Category and forwards most getters, plus setName, to it. It adds its own shortShopList,
 * which is kept apart from the category's shop list.
 */
package com.velroto.superyellowpage.modelbean;

import java.util.List;

public class CategoryWrapper {
    private Category category;
    /**
     * Set only through setShortShopList and independent of getShopList, which reads from the
     * category.
     */
    private List<ShopItem> shortShopList;

    /**
     * Returns the wrapped category's getNew value unchanged. Like every forwarding method, it
     * throws NullPointerException if the wrapper was built with a null category.
     */
    public int isHightLight(){
    	return category.getNew();
    }
    
	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

    public List<ShopItem> getShortShopList() {
    
        return shortShopList;
    }

    
    public void setShortShopList(List<ShopItem> shortShopList) {
        this.shortShopList = shortShopList;
    }

    public CategoryWrapper(Category category) {
		super();
		this.category = category;
	}

	public String getLink() {
		return category.getLink();
	}

	public String getIcon() {
		return category.getIcon();
	}

	public List<CustomMenu> getCustomList() {
		return category.getCustomList();
	}

	public List<ShopItem> getShopList() {
		return category.getShopList();
	}

	public int getLoc() {
		return category.getLoc();
	}

	public String getId() {
		return category.getId();
	}

	public String getPid() {
		return category.getPid();
	}

	public String getName() {
		return category.getName();
	}

	/**
	 * Writes through to the shared Category, so any other holder of that object sees the new name.
	 */
	public void setName(String name) {
		category.setName(name);
	}

	public int getHot() {
		return category.getHot();
	}

	@Override
	public String toString() {
		return "Category [id=" + category.getId() + ", name=" + category.getName() + ", pid=" + category.getPid() + ", loc="
				+ category.getLoc() + ", hot=" + category.getHot() + "]";
	}
}
