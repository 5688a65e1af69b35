// Stand-in for the Kin SDK's Balance: a wallet amount, for running the app here without Kin's service.
package kin.devplatform.data.model;

import java.math.BigDecimal;

public class Balance {

    private final BigDecimal amount;

    public Balance(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
