/*
 * Normalises sound file names so that app sounds are kept apart from system sounds. Names in the
 * fixed system set, and empty or null names, are returned unchanged. Every other name gets the
 * xhalo_ prefix.
 */
package sg.bigo.drarimex;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

// 规范各处的声音文件名称：对于非系统声音，使用xhalo_前缀来与系统声音区分。
public class SoundNames {
    /**
     * Matching is by exact string, so a different case or a path prefix makes a name count as
     * non-system.
     */
    public static final Set<String> systemSoundNames = new HashSet<String>();
    static {
        // 添加系统的声音文件名称
        systemSoundNames.add("balance_not_enough2.wav");
        systemSoundNames.add("call_alerting2.wav");
        systemSoundNames.add("call_line_busy.wav");
        systemSoundNames.add("call_no_answer.wav");
        systemSoundNames.add("balance_not_enough2.wav");
        systemSoundNames.add("dialbackring3.wav");
        systemSoundNames.add("dialbackring4.wav");
        systemSoundNames.add("finished_raw.wav");
        systemSoundNames.add("free_call_fail_other.wav");
        systemSoundNames.add("joining_raw.wav");
        systemSoundNames.add("leaving_raw.wav");
        systemSoundNames.add("ring_mipush.wav");
        systemSoundNames.add("ringend_remote_close.wav");
        systemSoundNames.add("ringend_remote_mic_err.wav");
        systemSoundNames.add("ringpause_remote_systemcall.wav");
        systemSoundNames.add("room_switch.wav");
        systemSoundNames.add("sorry_raw.wav");
        systemSoundNames.add("switch_to_private_line.wav");
    }
    
    // 获取规范的声音名称
    public static String resolveSoundName(String name) {
        // 对于非系统声音，我们使用xhalo_前缀
        if(!TextUtils.isEmpty(name) && !systemSoundNames.contains(name)) {
            // For example, "ring.wav" becomes "xhalo_ring.wav", while "room_switch.wav" is in the
            // set and comes back as is.
            return "xhalo_" + name;
        }
        return name;
    }
}
