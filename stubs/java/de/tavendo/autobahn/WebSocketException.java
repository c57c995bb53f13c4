/* Stand-in for the old Autobahn Android library's WebSocketException. */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
