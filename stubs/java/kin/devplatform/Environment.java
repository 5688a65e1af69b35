// Stand-in for the Kin SDK's Environment: a plain marker for the production environment, for running the app here without Kin's service.
package kin.devplatform;

public final class Environment {

    private static final Environment PRODUCTION = new Environment();

    private Environment() {
    }

    public static Environment getProduction() {
        return PRODUCTION;
    }
}
