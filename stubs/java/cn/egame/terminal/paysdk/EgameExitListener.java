/* Stand-in for the China Telecom billing SDK: the exit dialog listener. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
