// Stand-in for the Kin SDK's Observer: told of balance changes, for running the app here without Kin's service.
package kin.devplatform.base;

public interface Observer<T> {

    void onChanged(T value);
}
