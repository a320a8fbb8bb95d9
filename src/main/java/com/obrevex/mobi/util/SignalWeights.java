package com.obrevex.mobi.util;

/**
 * Points per action ("signal"): 0 read news, 1 daily sign, 2 comment, 3 reply, 4 praised,
 * 5 share news, 6 binding a phone.
 */
public final class SignalWeights {

    public static final int[] WEIGHTS = {1, 10, 5, 5, 2, 5, 50};

    private SignalWeights() {
    }
}
