// Stand-in for QuickBlox's QBRTCTypes.
package com.quickblox.videochat.webrtc;

public final class QBRTCTypes {
    public enum QBConferenceType { QB_CONFERENCE_TYPE_VIDEO, QB_CONFERENCE_TYPE_AUDIO }
}
