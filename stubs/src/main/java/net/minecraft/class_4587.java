// Stand-in for Minecraft's MatrixStack (intermediary class_4587): passed along, nothing is transformed.
package net.minecraft;

public class class_4587 {
}
