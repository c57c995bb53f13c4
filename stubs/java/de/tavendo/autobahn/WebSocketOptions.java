/* Stand-in for the old Autobahn Android library's WebSocketOptions: the options this app sets. */
package de.tavendo.autobahn;

public class WebSocketOptions {
    private boolean receiveTextMessagesRaw;
    private int maxMessagePayloadSize = 128 * 1024;
    /**
     * Only the setter and getter use this; no frame limit is applied, unlike Autobahn, which
     * enforces it on incoming frames.
     */
    private int maxFramePayloadSize = 128 * 1024;

    public void setReceiveTextMessagesRaw(boolean enabled) {
        receiveTextMessagesRaw = enabled;
    }

    public boolean getReceiveTextMessagesRaw() {
        return receiveTextMessagesRaw;
    }

    public void setMaxMessagePayloadSize(int size) {
        maxMessagePayloadSize = size;
    }

    public int getMaxMessagePayloadSize() {
        return maxMessagePayloadSize;
    }

    public void setMaxFramePayloadSize(int size) {
        maxFramePayloadSize = size;
    }

    public int getMaxFramePayloadSize() {
        return maxFramePayloadSize;
    }
}
