// Stand-in for Brigadier, to run this mod here.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
