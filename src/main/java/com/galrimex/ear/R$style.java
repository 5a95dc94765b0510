package com.galrimex.ear;

/**
 * Style resource ID holder. It has no members.
 */
public final class R$style {

}
