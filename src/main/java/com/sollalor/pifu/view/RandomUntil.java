package com.sollalor.pifu.view;

import java.util.Random;

public class RandomUntil {
    private static final String LETTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();

    /**
     * @return a number from min up to, but not including, max
     */
    public static int getNum(int min, int max) {
        // max must exceed min, or nextInt throws. For example, getNum(3, 6) gives 3, 4 or 5.
        return min + random.nextInt(max - min);
    }

    /**
     * @return length random digits and upper- and lowercase letters
     */
    public static String getNumLargeSmallLetter(int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each of the 62 characters is equally likely. A length of 0 or less gives "".
            builder.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return builder.toString();
    }
}
