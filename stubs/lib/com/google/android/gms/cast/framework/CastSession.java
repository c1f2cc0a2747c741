// Stand-in for Google Cast's CastSession: a session with a Cast receiver.
package com.google.android.gms.cast.framework;

public class CastSession {
}
