/*
 * Removes preview sizes that misbehave on particular device models from a camera's reported list.
 * A static table maps model names to bad sizes. filterPreviewSizes copies the input, takes the
 * first table entry whose key starts with Build.MODEL, and deletes every matching size from the
 * copy.
 */
package com.lorlator.mobile.vpsdk;

import android.hardware.Camera;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraUtils {

	private static class Size {
		int width;
		int height;
		
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
		
		/**
		 * Compares against a Camera.Size by width and height, which lets removeAll match table
		 * entries directly against platform sizes.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) return false;
			if (o instanceof android.hardware.Camera.Size) {
				android.hardware.Camera.Size other = (android.hardware.Camera.Size) o;
				return this.width == other.width && this.height == other.height;
			} else {
				return super.equals(o);
			}
		}
	}
	
	private static Map<String, List<Size>> malformedPreviewSizes = new HashMap<String, List<Size>>();
	
	static {
		List<Size> list = new ArrayList<CameraUtils.Size>();
		list.add(new Size(480, 480));
		malformedPreviewSizes.put("MI 3", list);
		
		list = new ArrayList<CameraUtils.Size>();
		list.add(new Size(480, 320));
		malformedPreviewSizes.put("Nexus 4", list);
	}
	
	private static void removeAll(List<Camera.Size> previewSizes, List<Size> malformPreviewSizes) {
		for (int i = 0; i < malformPreviewSizes.size(); ++i) {
			// Walks backward so that removing index j does not shift entries that are still to be
			// checked.
			for (int j = previewSizes.size() - 1; j >=0; --j) {
				if (malformPreviewSizes.get(i).equals(previewSizes.get(j))) {
					previewSizes.remove(j);
				}
			}
		}
	}
	
	public static List<Camera.Size> filterPreviewSizes(int cameraId, List<Camera.Size> list) {
		// The input list is copied, so the caller's list is never modified.
		List<Camera.Size> filterList = new ArrayList<Camera.Size>(list);
		for (Map.Entry<String, List<Size>> entry : malformedPreviewSizes.entrySet()) {
			String model = Build.MODEL;
			// A key matches when it starts with the device model, and only the first matching
			// entry in HashMap iteration order is applied.
			if (entry.getKey().startsWith(model)) {
				List<Size> malformPreviewSizes = entry.getValue();
				removeAll(filterList, malformPreviewSizes);
				break;
			}
		}
		return filterList;
	}
}
