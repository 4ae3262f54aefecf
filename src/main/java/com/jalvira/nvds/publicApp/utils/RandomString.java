/*
 * Generates random strings by drawing each character independently and uniformly from a symbol
 * alphabet with the supplied Random. The constructors chain down to the three-argument one. The
 * no-argument form means length 21, and without a Random a new SecureRandom is used with the 62
 * letters and digits as the alphabet.
 */
package com.jalvira.nvds.publicApp.utils;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RandomString {
    private static final String upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String lower = upper.toLowerCase(Locale.ROOT);
    private static final String digits = "0123456789";
    /**
     * The default alphabet has 62 symbols: 26 upper, 26 lower and 10 digits.
     */
    private static final String alphanum = upper + lower + digits;
    private final Random random;
    private final char[] symbols;
    /**
     * One buffer per instance is overwritten on every nextString call. The returned String copies
     * it, so earlier results don't change.
     */
    private final char[] buf;

    /**
     * Throws unless length is at least 1, the alphabet has at least 2 characters and random is
     * non-null.
     */
    public RandomString(int length, Random random, String symbols) {
        if (length < 1){
            throw new IllegalArgumentException();
        }
        if (symbols.length() < 2){
            throw new IllegalArgumentException();
        }
        this.random = Objects.requireNonNull(random);
        this.symbols = symbols.toCharArray();
        this.buf = new char[length];
    }
    public RandomString(int length, Random random) {
        this(length, random, alphanum);
    }
    public RandomString(int length) {
        this(length, new SecureRandom());
    }
    public RandomString() {
        this(21);
    }

    /**
     * Each position takes symbols[nextInt(symbols.length)]. With the default alphabet, every
     * symbol has a 1 in 62 chance at each position.
     */
    public String nextString() {
        for (int idx = 0; idx < buf.length; ++idx){
            buf[idx] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }
}
