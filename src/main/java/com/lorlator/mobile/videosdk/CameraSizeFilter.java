/*
 * Removes the preview sizes listed for the current device model from a camera's size list. A
 * static table maps model strings to resolution entries. filterSizes copies the caller's list,
 * applies the entries of the first table key that starts with Build.MODEL, and returns the copy,
 * leaving the input list as it was.
 */
package com.lorlator.mobile.videosdk;

import android.hardware.Camera;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraSizeFilter {
	private static class ResolutionEntry {
		int width;
		int height;
		
		public ResolutionEntry(int width, int height) {
			this.width = width;
			this.height = height;
		}
		
		@Override
		public boolean equals(Object rhs) {
			if (rhs == null) {
				return false;
			}
			// Matches a Camera.Size by width and height, so table entries can be compared directly
			// with camera sizes; any other object falls back to identity.
			if (rhs instanceof Camera.Size) {
				Camera.Size size = (Camera.Size) rhs;
				return width == size.width && height == size.height;
			}
			return super.equals(rhs);
		}
	}
	
	private static Map<String, List<ResolutionEntry>> modelSizes =
			new HashMap<String, List<ResolutionEntry>>();
	
	static {
		List<ResolutionEntry> entries = new ArrayList<ResolutionEntry>();
		entries.add(new ResolutionEntry(480, 480));
		modelSizes.put("MI 3", entries);
		
		entries = new ArrayList<ResolutionEntry>();
		entries.add(new ResolutionEntry(480, 320));
		modelSizes.put("Nexus 4", entries);
	}
	
	private static void removeMatchingSizes(List<Camera.Size> sizes,
			List<ResolutionEntry> entries) {
		for (int i = 0; i < entries.size(); ++i) {
			// Walks backwards so that remove(si) only shifts elements already checked, and every
			// duplicate of a size is removed in one pass.
			for (int si = sizes.size() - 1; si >= 0; --si) {
				if (entries.get(i).equals(sizes.get(si))) {
					sizes.remove(si);
				}
			}
		}
	}
	
	public static List<Camera.Size> filterSizes(int cameraId,
			List<Camera.Size> sizes) {
		List<Camera.Size> result = new ArrayList<Camera.Size>(sizes);
		for (Map.Entry<String, List<ResolutionEntry>> entry : modelSizes.entrySet()) {
			// If several keys start with the model, HashMap order decides which wins; only that
			// one key's entries are applied.
			if (entry.getKey().startsWith(Build.MODEL)) {
				removeMatchingSizes(result, entry.getValue());
				break;
			}
		}
		return result;
	}
}
