// Stand-in for the Kin SDK's BlockchainException: a payment that did not go through, for running the app here without Kin's service.
package kin.devplatform.exception;

public class BlockchainException extends KinEcosystemException {

    public BlockchainException(String message) {
        super(message);
    }
}
