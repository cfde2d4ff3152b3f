package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator's IPagerTitleView under its obfuscated name.
 */
public interface d extends IPagerTitleView {
}
