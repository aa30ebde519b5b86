/*
 * Holds static lookup tables for media uploads: per-type script paths, directories, suffixes, path
 * segments and a fixed list of screenshot hosts. The SparseArray tables are keyed by the int each
 * MediaType carries.
 */
package com.garvato.core.uploadMedia.media;

import android.util.SparseArray;

public class UrlGenerator {
    
    /**
     * Each constant's number is the key into the tables below: IMAGE is 0, SMILE 1, AUDIO 2, VIDEO
     * 3.
     */
    public static enum MediaType {
        IMAGE(0),
        SMILE(1),
        AUDIO(2),
        VIDEO(3);
        
        private int number;
        
        private MediaType(int num) {
            number = num;
        }
        
        public int number() {
            return number;
        }
    };
    
    /**
     * Indexed by position, so index 0 is upl, 1 sml and 2 snd, lining up with the IMAGE, SMILE and
     * AUDIO numbers. VIDEO's 3 has no slot.
     */
    private static final String[] pathSegments = {"upl", "sml", "snd"};
    /**
     * Keyed by the raw ints 0 and 1. SparseArray.get returns null for any other key.
     */
    private static final SparseArray<String> suffixes = new SparseArray<String>();
    static {
        suffixes.put(0, ".dx");
        suffixes.put(1, ".wt");
    }
    
    /**
     * VIDEO is not mapped, so get(3) returns null.
     */
    private static final SparseArray<String> userPaths = new SparseArray<String>();
    static {
        userPaths.put(MediaType.IMAGE.number(), "/user_upl.php");
        userPaths.put(MediaType.SMILE.number(), "/user_sml.php");
        userPaths.put(MediaType.AUDIO.number(), "/user_snd.php");
    }
    
    private static final SparseArray<String> mediaDirs = new SparseArray<String>();
    static {
        mediaDirs.put(MediaType.IMAGE.number(), "/upl");
        mediaDirs.put(MediaType.SMILE.number(), "/sml");
        mediaDirs.put(MediaType.AUDIO.number(), "/snd");
    }
    
    /**
     * Eight hosts.
     */
    private static final String[] screenshotHosts = new String[] {
        "imscreenshot1.static.example",
        "imscreenshot2.static.example",
        "imscreenshot3.static.example",
        "imscreenshot4.static.example",
        "imscreenshot5.static.example",
        "imscreenshot6.static.example",
        "imscreenshot7.static.example",
        "imscreenshot8.static.example"
    };
}
