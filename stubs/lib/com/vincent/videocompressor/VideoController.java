// Stand-in for the video compressor library's VideoController: the file the last compression wrote.
package com.vincent.videocompressor;

import java.io.File;

public class VideoController {
    public static File cachedFile;
}
