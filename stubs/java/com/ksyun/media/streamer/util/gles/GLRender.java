/* Stand-in for the KSY streamer's GLRender: a handle passed to the filter manager; renders nothing. */
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
