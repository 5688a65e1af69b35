// Stand-in for the Kin SDK's ClientException: a Kin call made wrongly (e.g. before Kin.start), for running the app here without Kin's service.
package kin.devplatform.exception;

public class ClientException extends KinEcosystemException {

    public ClientException(String message) {
        super(message);
    }
}
