package com.renvorio.hth.event;

/**
 * A woman's diamonds changed; her balance reloads.
 */
public class GirlDiamondEvent {
}
