package com.galrimex.ear;

public final class R {

}
