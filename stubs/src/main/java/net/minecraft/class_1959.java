// Stand-in for Minecraft's Biome (intermediary class_1959): only its registry key is read.
package net.minecraft;

public class class_1959 {
}
