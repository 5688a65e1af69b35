package kin.devplatform;

/** Lets a test make the Kin stand-in answer purchases as paid; nothing outside the tests can. */
public final class PaidPurchases {

    private PaidPurchases() {
    }

    public static void set(boolean paid) {
        Kin.purchasesPaid = paid;
    }
}
