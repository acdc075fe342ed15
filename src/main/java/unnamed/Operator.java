package unnamed;

import java.util.Locale;

public abstract class Operator implements com.udojava.evalex.LazyFunction {

    public String symbol;

    public int precedence;

    public Operator(String symbol, int precedence, boolean rightAssoc) {
        // Upper-casing with Locale.ROOT keeps symbol matching independent of the device locale,
        // e.g. Turkish dotted i.
        this.symbol = symbol.toUpperCase(Locale.ROOT);
        this.precedence = precedence;
    }

    @Override
    public boolean numParamsVaries() {
        return precedence < 0;
    }

    public Operator(String name, int precedence) {
        this.symbol = name.toUpperCase(Locale.ROOT);
        this.precedence = precedence;
    }

    @Override
    public int getNumParams() {
        return precedence;
    }
}
