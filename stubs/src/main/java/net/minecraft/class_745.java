package net.minecraft;

public class class_745 {
}
