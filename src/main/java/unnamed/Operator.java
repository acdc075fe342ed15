package unnamed;

import java.util.Locale;

public abstract class Operator implements com.udojava.evalex.LazyFunction {

    public String name;

    public int numParams;

    public Operator(String name, int numParams, boolean rightAssoc) {
        // Upper-casing with Locale.ROOT keeps name matching independent of the device locale,
        // e.g. Turkish dotted i.
        this.name = name.toUpperCase(Locale.ROOT);
        this.numParams = numParams;
    }

    @Override
    public boolean numParamsVaries() {
        return numParams < 0;
    }

    public Operator(String name, int numParams) {
        this.name = name.toUpperCase(Locale.ROOT);
        this.numParams = numParams;
    }

    @Override
    public int getNumParams() {
        return numParams;
    }
}
