// Stand-in for the Kin SDK's KinCallback: the answer to a purchase or payment request, for running the app here without Kin's service.
package kin.devplatform;

import kin.devplatform.exception.KinEcosystemException;

public interface KinCallback<T> {

    void onResponse(T response);

    void onFailure(KinEcosystemException exception);
}
