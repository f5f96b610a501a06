// Stand-in for the rates API id generator: hands out 1, 2, 3, ... as text.
package ratesapi.fx.common.services.idgenerator;

public class IdGenerator {
    private long lastId = 0;

    public synchronized String generateId() {
        lastId++;
        return Long.toString(lastId);
    }
}
