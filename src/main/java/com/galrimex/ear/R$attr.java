package com.galrimex.ear;

/**
 * Attribute resource ID holder. It has no members.
 */
public final class R$attr {

}
