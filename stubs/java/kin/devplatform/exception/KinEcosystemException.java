// Stand-in for the Kin SDK's KinEcosystemException: a failed Kin call, for running the app here without Kin's service.
package kin.devplatform.exception;

public class KinEcosystemException extends Exception {

    public KinEcosystemException(String message) {
        super(message);
    }
}
