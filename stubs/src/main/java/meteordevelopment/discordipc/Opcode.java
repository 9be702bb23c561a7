// Stand-in for discord-ipc's Opcode: the frame types of Discord's local IPC.
package meteordevelopment.discordipc;

public enum Opcode {
    Handshake,
    Frame,
    Close,
    Ping,
    Pong;

    public static Opcode valueOf(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}
