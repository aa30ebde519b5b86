package com.yy.iheima.chatroom;

import java.io.File;

import com.yy.iheima.MyApplication;

/**
 * Where the video-call face resources stand on this device: under the app's files folder, one
 * folder a face, holding the face model and a folder of numbered animation frames.
 */
public class FaceResourceHelper {
    private static final String FACE_DIR = "face";
    private static final String MODEL_FILE = "model.dat";
    private static final String FRAME_DIR = "frames";

    /**
     * Example: face 7 gives <files dir>/face/7, its model face/7/model.dat and its frames
     * face/7/frames. Only paths are built; nothing is created on disk.
     */
    public static String getFaceDir(int faceId) {
        return new File(new File(MyApplication.getContext().getFilesDir(), FACE_DIR), String.valueOf(faceId)).getAbsolutePath();
    }

    public static String getModelPath(int faceId) {
        return getFaceDir(faceId) + File.separator + MODEL_FILE;
    }

    public static String getFrameDir(int faceId) {
        return getFaceDir(faceId) + File.separator + FRAME_DIR;
    }
}
