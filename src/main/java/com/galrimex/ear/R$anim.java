package com.galrimex.ear;

/**
 * Animation resource ID holder. It has no members.
 */
public final class R$anim {

}
