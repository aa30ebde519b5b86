/*
 * Separates audio-only calls from calls carrying both audio and video.
 */
package sg.bigo.sdk.call.data;

public enum CallType {
    AUDIO_ONLY,
    AUDIO_VIDEO,
}
