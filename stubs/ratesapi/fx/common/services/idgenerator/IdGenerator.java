// Stand-in: TODO
package ratesapi.fx.common.services.idgenerator;

public class IdGenerator {

    public String generateId() {
        throw new UnsupportedOperationException("TODO");
    }
}
