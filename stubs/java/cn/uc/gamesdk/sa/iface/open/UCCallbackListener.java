/* Stand-in for the UC game SDK: the listener of init and exit events. */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
    void callback(int what, T arg);
}
