package com.galrimex.ear;

/**
 * Array resource ID holder. It has no members.
 */
public final class R$array {

}
