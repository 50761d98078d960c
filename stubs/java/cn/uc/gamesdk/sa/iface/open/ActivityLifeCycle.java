/* Stand-in for the UC game SDK: the activity life-cycle events that the app reports. */
package cn.uc.gamesdk.sa.iface.open;

public enum ActivityLifeCycle {
    LIFE_ON_CREATE
}
