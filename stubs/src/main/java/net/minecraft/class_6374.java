// Stand-in for Minecraft's pong C2S packet, the answer to a server ping (intermediary class_6374).
package net.minecraft;

public class class_6374 implements class_2596<class_2792> {
    private final int parameter;

    public class_6374(int parameter) {
        this.parameter = parameter;
    }

    public int getParameter() {
        return parameter;
    }
}
