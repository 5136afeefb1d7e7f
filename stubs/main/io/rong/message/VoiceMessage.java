// Stand-in for the RongCloud IM voice message: an audio file and its length in seconds.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private final Uri uri;
    private final int duration;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public int getDuration() {
        return duration;
    }
}
