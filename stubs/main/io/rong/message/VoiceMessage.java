// Stand-in for the RongCloud IM voice message: its length in seconds.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private final int duration;

    private VoiceMessage(int duration) {
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(duration);
    }

    public int getDuration() {
        return duration;
    }
}
