// Stand-in for the Kin SDK's Kin: a plain in-memory wallet with a balance of 0, for running the app here without Kin's service.
package kin.devplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kin.devplatform.base.Observer;
import kin.devplatform.data.model.Balance;
import kin.devplatform.data.model.OrderConfirmation;
import kin.devplatform.exception.BlockchainException;
import kin.devplatform.exception.ClientException;
import kin.devplatform.exception.KinEcosystemException;

public final class Kin {

    /** Set only by test code: while false, every purchase answers "not paid". */
    static boolean purchasesPaid;

    private static String startedJwt;
    private static final List<Observer<Balance>> balanceObservers = new ArrayList<>();

    private Kin() {
    }

    /** Starts the wallet of the user the jwt belongs to. */
    public static synchronized void start(Context context, String jwt, Environment environment)
            throws ClientException, BlockchainException {
        if (context == null || jwt == null || jwt.isEmpty()) {
            throw new ClientException("Kin.start needs a context and a jwt");
        }
        startedJwt = jwt;
        balanceObservers.clear();
    }

    /** Registers the observer and tells it the current balance (0) right away. */
    public static synchronized void addBalanceObserver(Observer<Balance> observer) throws ClientException {
        requireStarted();
        balanceObservers.add(observer);
        observer.onChanged(new Balance(BigDecimal.ZERO));
    }

    public static synchronized void removeBalanceObserver(Observer<Balance> observer) {
        balanceObservers.remove(observer);
    }

    /** Opens the "marketplace": a toast saying "Kin marketplace". */
    public static synchronized void launchMarketplace(Activity activity) throws ClientException {
        requireStarted();
        activity.runOnUiThread(() ->
                Toast.makeText(activity, "Kin marketplace", Toast.LENGTH_SHORT).show());
    }

    /** A fixed-format address made from the started jwt. */
    public static synchronized String getPublicAddress() throws ClientException {
        requireStarted();
        return String.format("GSTANDIN%08X", startedJwt.hashCode());
    }

    /** Answers on the main looper: paid only while purchasesPaid is true, else "not paid". */
    public static synchronized void purchase(String offerJwt, KinCallback<OrderConfirmation> callback)
            throws ClientException {
        requireStarted();
        if (purchasesPaid) {
            OrderConfirmation confirmation = confirmationFor(offerJwt);
            onMainLooper(() -> callback.onResponse(confirmation));
        } else {
            KinEcosystemException notPaid = new BlockchainException("Purchase not paid");
            onMainLooper(() -> callback.onFailure(notPaid));
        }
    }

    /** Confirms the payment to the user on the main looper. */
    public static synchronized void requestPayment(String offerJwt, KinCallback<OrderConfirmation> callback)
            throws ClientException {
        requireStarted();
        OrderConfirmation confirmation = confirmationFor(offerJwt);
        onMainLooper(() -> callback.onResponse(confirmation));
    }

    private static void requireStarted() throws ClientException {
        if (startedJwt == null) {
            throw new ClientException("Kin.start was not called");
        }
    }

    private static OrderConfirmation confirmationFor(String offerJwt) {
        return new OrderConfirmation("completed", "confirmed:" + offerJwt);
    }

    private static void onMainLooper(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
