package com.galrimex.ear;

/**
 * Colour resource ID holder. It has no members.
 */
public final class R$color {

}
