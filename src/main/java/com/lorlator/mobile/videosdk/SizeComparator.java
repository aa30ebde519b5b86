package com.lorlator.mobile.videosdk;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera preview sizes from the smallest area to the largest, so the first size that
 * covers a target is also the cheapest one.
 */
class SizeComparator implements Comparator<Camera.Size> {
    final YYVideo.CameraController controller;

    SizeComparator(YYVideo.CameraController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        long areaA = (long) a.width * a.height;
        long areaB = (long) b.width * b.height;
        if (areaA != areaB) {
            return areaA < areaB ? -1 : 1;
        }
        return a.width < b.width ? -1 : (a.width == b.width ? 0 : 1);
    }
}
