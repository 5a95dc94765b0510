package com.galrimex.ear;

/**
 * String resource ID holder. It has no members.
 */
public final class R$string {

}
