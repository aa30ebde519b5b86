/*
 * Holds a type id and two integer id lists. VideoSdkBase narrows each id to a short before passing
 * the lists to the video client.
 */
package com.lorlator.mobile.videosdk;

import java.util.List;

public class RegetRequest {
	private int typeId;
	private List<Integer> primaryIds;
	private List<Integer> secondaryIds;
	
	/**
	 * Both lists start null, and equals and toString call methods on them, so set both lists
	 * before using either method.
	 */
	public RegetRequest() {
		typeId = 0;
		primaryIds = null;
		secondaryIds = null;
	}
	
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	public void setPrimaryIds(List<Integer> ids) {
		this.primaryIds = ids;
	}
	
	public void setSecondaryIds(List<Integer> ids) {
		this.secondaryIds = ids;
	}
	
	public int getTypeId() {
		return typeId;
	}
	
	public List<Integer> getPrimaryIds() {
		return primaryIds;
	}
	
	public List<Integer> getSecondaryIds() {
		return secondaryIds;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RegetRequest)) {
			return false;
		}
		RegetRequest rhs = (RegetRequest) o;
		// List.equals is used, so order and values must match element by element.
		return typeId == rhs.typeId &&
				primaryIds.equals(rhs.primaryIds) &&
				secondaryIds.equals(rhs.secondaryIds);
	}
	
	@Override
	public String toString() {
		// Each count comes before its ids, separated by spaces. For example, type 5, primary [1,
		// 2] and secondary [7, 8] give "5 2 1 2 2 7 8", with no space after the last secondary id.
		String result = typeId + " ";
		result += primaryIds.size() + " ";
		for (Integer id : primaryIds) {
			result += id + " ";
		}
		result += secondaryIds.size() + " ";
		for (int i = 0; i < secondaryIds.size(); ++i) {
			if (i != secondaryIds.size() - 1) {
				result += String.valueOf(secondaryIds.get(i)) + " ";
			} else {
				result += String.valueOf(secondaryIds.get(i));
			}
		}
		return result;
	}
}
