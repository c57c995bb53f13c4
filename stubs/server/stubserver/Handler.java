// Stand-in backend for tests and the start example: one endpoint.
package stubserver;

/** Answers one request from the state. */
public interface Handler {
    Reply handle(Req req) throws Exception;
}
