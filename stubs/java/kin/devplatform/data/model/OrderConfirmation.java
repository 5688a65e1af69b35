// Stand-in for the Kin SDK's OrderConfirmation: the status and jwt confirmation of an order, for running the app here without Kin's service.
package kin.devplatform.data.model;

public class OrderConfirmation {

    private final String status;
    private final String jwtConfirmation;

    public OrderConfirmation(String status, String jwtConfirmation) {
        this.status = status;
        this.jwtConfirmation = jwtConfirmation;
    }

    public String getStatus() {
        return status;
    }

    public String getJwtConfirmation() {
        return jwtConfirmation;
    }
}
