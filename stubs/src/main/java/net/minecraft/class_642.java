package net.minecraft;

public class class_642 {
}
