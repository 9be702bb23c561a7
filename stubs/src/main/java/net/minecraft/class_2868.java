// Stand-in for Minecraft's UpdateSelectedSlotC2SPacket, the selected hotbar slot (intermediary class_2868).
package net.minecraft;

public class class_2868 implements class_2596<class_2792> {
    private final int selectedSlot;

    public class_2868(int selectedSlot) {
        this.selectedSlot = selectedSlot;
    }

    public int method_12442() {
        return selectedSlot;
    }

    @Override
    public String toString() {
        return "UpdateSelectedSlotC2SPacket{slot=" + selectedSlot + "}";
    }
}
