package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload of im.remove: deletes the messages of one conversation from start to end index, both
 * included.
 */
public class ImRemove {

    private String target;
    private long start;
    private long end;

    public ImRemove(String target, long start, long end) {
        this.target = target;
        this.start = start;
        this.end = end;
    }

    public String getTarget() {
        return target;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
