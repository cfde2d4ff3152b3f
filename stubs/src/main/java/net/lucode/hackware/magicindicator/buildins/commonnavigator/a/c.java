package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for MagicIndicator's IPagerIndicator under its obfuscated name.
 */
public interface c extends IPagerIndicator {
}
